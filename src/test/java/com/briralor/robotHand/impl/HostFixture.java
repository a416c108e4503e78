package com.briralor.robotHand.impl;

import polyscope.Host;
import polyscope.HostApi;
import polyscope.HostDaemonContribution;
import polyscope.HostScriptWriter;

import java.io.File;

import javax.swing.JPanel;

/**
 * The plug-in's services and nodes joined on the host stand-in's parts, as the robot's software
 * joins them. One daemon, installed from the built resources, serves the whole test run.
 */
final class HostFixture {
	static final String SYMBOLIC_NAME = "com.briralor.ShinanoARH";
	static final RobotHandDaemonService DAEMON_SERVICE = new RobotHandDaemonService();

	static {
		DAEMON_SERVICE.init(new HostDaemonContribution(DAEMON_SERVICE, new File("target/classes")));
	}

	final HostApi api = new HostApi(SYMBOLIC_NAME);
	final JPanel installationPanel = new JPanel();
	final RobotHandInstallationNodeContribution installation = (RobotHandInstallationNodeContribution)
			Host.createInstallationNode(api, new RobotHandInstallationNodeService(DAEMON_SERVICE), installationPanel);

	RobotHandCommProgramNodeContribution commNode() {
		return (RobotHandCommProgramNodeContribution) Host.createProgramNode(api, new RobotHandCommProgramNodeService(),
				new JPanel());
	}

	RobotHandToolProgramNodeContribution toolNode() {
		return (RobotHandToolProgramNodeContribution) Host.createProgramNode(api, new RobotHandToolProgramNodeService(),
				new JPanel());
	}

	static String script(Object node) {
		HostScriptWriter writer = new HostScriptWriter();
		if (node instanceof RobotHandInstallationNodeContribution) {
			((RobotHandInstallationNodeContribution) node).generateScript(writer);
		} else {
			((com.ur.urcap.api.contribution.ProgramNodeContribution) node).generateScript(writer);
		}
		return writer.toString();
	}

	/** Waits up to 10 s for the daemon to run and answer. */
	boolean awaitDaemon() throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			if (DAEMON_SERVICE.getDaemon().getState() == com.ur.urcap.api.contribution.DaemonContribution.State.RUNNING
					&& installation.getXmlRpcDaemonInterface().isReachable()) {
				return true;
			}
			Thread.sleep(100);
		}
		return false;
	}
}
