/*
 * When the OSGi bundle starts, registers the URCap's services with the framework: one installation
 * node service, two program node services and one daemon service. Stopping the bundle only logs a
 * message.
 */
package com.briralor.robotHand.impl;

import com.ur.urcap.api.contribution.DaemonService;
import com.ur.urcap.api.contribution.installation.swing.SwingInstallationNodeService;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeService;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {

	@Override
	public void start(BundleContext context) throws Exception {
		System.out.println("Hello from the BriraLor RobotHand URCap!");
	    // A single daemon service object is shared. The installation node service gets it, and it
	    // is also registered as the DaemonService, so both work with the same stored
	    // DaemonContribution.
	    RobotHandDaemonService daemonService = new RobotHandDaemonService();
        context.registerService(SwingInstallationNodeService.class, new RobotHandInstallationNodeService(daemonService), null);
        context.registerService(SwingProgramNodeService.class, new RobotHandToolProgramNodeService(), null);
        context.registerService(SwingProgramNodeService.class, new RobotHandCommProgramNodeService(), null);
		context.registerService(DaemonService.class, daemonService, null);
	}

	/**
	 * Services registered through the bundle context are released by the OSGi framework when the
	 * bundle stops, so nothing is unregistered here.
	 */
	@Override
	public void stop(BundleContext bundleContext) throws Exception {

		System.out.println("Activator says Goodbye World!");


	}

}
