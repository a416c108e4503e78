/*
 * Factory the URCap framework calls for the communication program node. It supplies the node's id,
 * its localized title and its configuration. It builds a Swing view styled for the running
 * software version, and it creates the contribution that ties that view to the node's data model.
 * createNode receives a view of the type that createView builds.
 */
package com.briralor.robotHand.impl;

import com.briralor.robotHand.i18n.CommandNamesResource;
import com.ur.urcap.api.contribution.ViewAPIProvider;
import com.ur.urcap.api.contribution.program.ContributionConfiguration;
import com.ur.urcap.api.contribution.program.CreationContext;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeService;
import com.ur.urcap.api.domain.SystemAPI;
import com.ur.urcap.api.domain.data.DataModel;

import java.util.Locale;

public class RobotHandCommProgramNodeService implements SwingProgramNodeService<RobotHandCommProgramNodeContribution, RobotHandCommProgramNodeView>  {

    @Override
    public String getId() {
         // This string identifies the node type to the framework, so keep it stable once programs
         // contain this node.
         return "ARHandComm";
    }

    @Override
    public void configureContribution(ContributionConfiguration configuration) {
        // The node is a leaf: other program nodes cannot be inserted beneath it.
        configuration.setChildrenAllowed(false);
    }
    
	@Override
	public String getTitle(Locale locale) {
        // A new resource is built for each call, so the title follows whichever locale the
        // framework asks for.
        CommandNamesResource commandNames = new CommandNamesResource(locale);
        return commandNames.nodeNameComm();
	}

    @Override
    public RobotHandCommProgramNodeView createView(ViewAPIProvider apiProvider) {
        // Pick the view style matching the PolyScope major version
		final SystemAPI systemAPI = apiProvider.getSystemAPI();
		// A major version of 5 or higher (for example 5.x) selects V5Style; anything lower (for
		// example 3.x) selects V3Style.
		final Style style = (systemAPI.getSoftwareVersion().getMajorVersion() >= 5) ? new V5Style() : new V3Style();
		return new RobotHandCommProgramNodeView(style);
    }

    @Override
    public RobotHandCommProgramNodeContribution createNode(ProgramAPIProvider apiProvider, RobotHandCommProgramNodeView view,
                                                       DataModel model, CreationContext context) {
        // The creation context is not passed on, unlike in the installation node service.
        return new RobotHandCommProgramNodeContribution(apiProvider, view, model);
    }
}
