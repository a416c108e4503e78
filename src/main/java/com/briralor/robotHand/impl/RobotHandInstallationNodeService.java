/*
 * Factory for the installation node. It gives the node's localized title and builds its Swing view
 * with a style chosen by the software major version. It also creates the installation
 * contribution. The daemon service received at construction goes into every contribution this
 * factory creates, together with the creation context, so the installation node can reach the same
 * daemon that Activator registers.
 */
package com.briralor.robotHand.impl;

import com.briralor.robotHand.i18n.CommandNamesResource;
import com.ur.urcap.api.contribution.ViewAPIProvider;
import com.ur.urcap.api.contribution.installation.ContributionConfiguration;
import com.ur.urcap.api.contribution.installation.CreationContext;
import com.ur.urcap.api.contribution.installation.InstallationAPIProvider;
import com.ur.urcap.api.contribution.installation.swing.SwingInstallationNodeService;
import com.ur.urcap.api.domain.SystemAPI;
import com.ur.urcap.api.domain.data.DataModel;

import java.util.Locale;

public class RobotHandInstallationNodeService implements SwingInstallationNodeService<RobotHandInstallationNodeContribution, RobotHandInstallationNodeView> {

    /**
     * Set once by the constructor and never replaced; it is the same object that Activator
     * registers as the DaemonService.
     */
    private final RobotHandDaemonService daemonService;
    public RobotHandInstallationNodeService(RobotHandDaemonService daemonService){
        this.daemonService = daemonService;
    }
    @Override
    public String getTitle(Locale locale) {
        // A new CommandNamesResource is built per call, so the title matches the locale requested
        // each time.
        CommandNamesResource commandNames = new CommandNamesResource(locale);
        return commandNames.nodeNameInstall();
    }

    @Override
    public void configureContribution(ContributionConfiguration configuration) {
        // Nothing to configure.
    }

    @Override
    public RobotHandInstallationNodeView createView(ViewAPIProvider apiProvider) {
        // Return a view of type Swing because this contribution is of type RobotHandInstallationNodeContribution by the class definition
    	final SystemAPI systemAPI = apiProvider.getSystemAPI();
    	// The same rule as for the program node applies: major version 5 or higher selects
    	// V5Style, and anything lower selects V3Style.
    	final Style style = (systemAPI.getSoftwareVersion().getMajorVersion() >= 5) ? new V5Style() : new V3Style();
        return new RobotHandInstallationNodeView(style);
    }

    /**
     * Unlike the program node service, this passes both the shared daemon service and the creation
     * context into the contribution it returns.
     */
    @Override
    public RobotHandInstallationNodeContribution createInstallationNode(InstallationAPIProvider apiProvider,
    																	RobotHandInstallationNodeView view,
                                                                        DataModel model, CreationContext context) {
        // Return a contribution of type RobotHandInstallationNodeContribution because this is an installation contribution
        return new RobotHandInstallationNodeContribution(apiProvider, view, model,daemonService,context);
    }
}
