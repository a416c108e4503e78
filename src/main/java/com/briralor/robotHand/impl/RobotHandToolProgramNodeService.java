/*
 * Registers the tool I/O program node: a fixed id, a title from the locale's command names, no
 * child nodes, and a view styled for the robot's major software version. Each node contribution is
 * built from the provider, view and data model.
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

public class RobotHandToolProgramNodeService implements SwingProgramNodeService<RobotHandToolProgramNodeContribution, RobotHandToolProgramNodeView> {

	public String getId() {
    	return "ARHandIo";
	}

	public String getTitle(Locale locale) {
		CommandNamesResource commandNames = new CommandNamesResource(locale);
		return commandNames.nodeNameToolIO();
	}

	public void configureContribution(ContributionConfiguration configuration) {
		configuration.setChildrenAllowed(false);
	}

	public RobotHandToolProgramNodeView createView(ViewAPIProvider apiProvider) {
		SystemAPI sys = apiProvider.getSystemAPI();
		Style mainStyle;

		// Major version 5 or higher selects V5Style; any lower version selects V3Style.
		if (sys.getSoftwareVersion().getMajorVersion() >=5 ) {
			mainStyle = new V5Style();
					} else {
			mainStyle = new V3Style();
					}

		return new RobotHandToolProgramNodeView(apiProvider, mainStyle);
	}

	public RobotHandToolProgramNodeContribution createNode
		(ProgramAPIProvider apiProvider, RobotHandToolProgramNodeView view, DataModel model, CreationContext context) {
		// The creation context is not used, so new and loaded nodes are built the same way.
		return new RobotHandToolProgramNodeContribution(apiProvider, view, model);
	}

}
