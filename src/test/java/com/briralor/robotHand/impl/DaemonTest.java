/*
 * Runs the daemon that HostFixture installs against two Python hand processes, each serving a file
 * path in a temporary folder. One simulates an object at 50 %, the other reports an alarm. Before
 * each test communication is enabled, the port is set to the normal hand's path and the slave ID
 * is reset to 1, because several tests change it. Calls go through the typed interface, or through
 * call() for daemon methods whose answers are not strings.
 */
package com.briralor.robotHand.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The daemon from the built resources, talking to the stand-in hand (an object at 50 %). */
public class DaemonTest {
	/**
	 * Shared by all tests: the hand processes start once before the class and are destroyed after
	 * it.
	 */
	private static File folder;
	private static String port;
	private static Process hand;
	private static Process alarmHand;

	private final HostFixture host = new HostFixture();
	private final XmlRpcMyDaemonInterface daemon = host.installation.getXmlRpcDaemonInterface();

	/**
	 * Runs python3 stubs/hand.py with the path and options, writing its output and errors to path
	 * + ".log". It waits up to 50 × 100 ms = 5 s for the path to appear and returns the process
	 * even if it never does.
	 */
	private static Process startHand(String path, String... options) throws Exception {
		String[] command = new String[3 + options.length];
		command[0] = "python3";
		command[1] = "stubs/hand.py";
		command[2] = path;
		System.arraycopy(options, 0, command, 3, options.length);
		Process process = new ProcessBuilder(command).redirectErrorStream(true)
				.redirectOutput(new File(path + ".log")).start();
		for (int i = 0; i < 50 && !new File(path).exists(); i++) {
			Thread.sleep(100);
		}
		return process;
	}

	@BeforeClass
	public static void startHands() throws Exception {
		folder = Files.createTempDirectory("hand").toFile();
		// The hand's file path serves as the serial device name given to the daemon.
		port = new File(folder, "ttyHand").getPath();
		hand = startHand(port, "--object-width", "50");
		alarmHand = startHand(new File(folder, "ttyAlarm").getPath(), "--alarm");
	}

	@AfterClass
	public static void stopHands() {
		hand.destroy();
		alarmHand.destroy();
	}

	@Before
	public void openThePort() throws Exception {
		assertTrue(host.awaitDaemon());
		host.installation.doChangedEnableComm(1);
		host.installation.getCallbackForTextFieldFdName().onOk(port);
		// Undoes slave ID 2 left by earlier tests.
		daemon.setSlaveID("1");
	}

	/**
	 * Uses a fresh client without timeouts and returns the raw answer, so Boolean and Integer
	 * results can be compared; the typed interface would throw for them.
	 */
	private static Object call(String method, Object... args) throws Exception {
		XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
		config.setServerURL(new URL("http://127.0.0.1:40405/RPC2"));
		XmlRpcClient client = new XmlRpcClient();
		client.setConfig(config);
		return client.execute(method, args);
	}

	/**
	 * Polls at most 100 times, 50 ms apart (about 5 s), and returns the last status, which can
	 * still be "handBusy".
	 */
	private String awaitNotBusy() throws Exception {
		String status = daemon.getHandStatus();
		for (int i = 0; i < 100 && status.equals("handBusy"); i++) {
			Thread.sleep(50);
			status = daemon.getHandStatus();
		}
		return status;
	}

	@Test
	public void commCheckGetsTheStatusFromTheHand() throws Exception {
		daemon.setSlaveID("2");  // as left by another slave ID and port
		daemon.openComm(new File(folder, "none").getPath());
		// Opening communication and running the check from the installation must restore the
		// configured port and slave ID.
		host.installation.onOpenCommunication();
		host.installation.onCheckCommand();
		assertEquals(port, daemon.getCommPortName());
		assertEquals("ready", daemon.getHandStatus());
	}

	@Test
	public void testGripMovesTheHand() throws Exception {
		RobotHandCommProgramNodeContribution node = host.commNode();
		node.getCallbackForTextFieldOrderPosition().onOk(80);
		node.getCallbackForTextFieldOrderTorque().onOk(60);
		node.doClickedTestGrip();
		// The click returns while the hand is still moving, so the first status read is
		// "handBusy".
		assertEquals("handBusy", daemon.getHandStatus());
		assertEquals("ready", awaitNotBusy());
		// 80 % comes back as 800 per mille.
		assertEquals(800, call("get_current_pos"));
	}

	@Test
	public void gripErrorWhenTheGripMissesTheWindow() throws Exception {
		// Opens the hand to 90 % first, so each grip starts from the same place.
		assertEquals(Boolean.TRUE, call("move_and_wait_pos", 90));
		RobotHandCommProgramNodeContribution node = host.commNode();
		node.doChangedComboMenu(1);
		node.doChangedHandRequest(1);
		node.getCallbackForTextFieldOrderPosition().onOk(40);
		node.doChangedGripCheckOnOff(1);
		node.doClickedTestGrip();
		assertEquals("ready", awaitNotBusy());  // stopped at the object, 500 within 35..100

		// A lower limit of 65 % puts the object's 500 below the window, so the next grip ends in
		// "gripErr".
		node.getCallbackForTextFieldGripErrLow().onOk(65);
		assertEquals(Boolean.TRUE, call("move_and_wait_pos", 90));
		node.doClickedTestGrip();
		assertEquals("gripErr", awaitNotBusy());
		assertEquals(Boolean.TRUE, call("is_grip_error"));
	}

	@Test
	public void portAssignmentIsSavedAndLoadedBack() throws Exception {
		host.installation.doChangedPortID(1, 6);
		host.installation.doChangedPortID(3, 1);
		host.installation.onSaveHandPorts();
		// Overwrites channels 1 and 3 on the daemon, so the load must bring back the saved
		// assignment.
		daemon.setHandDio(1, "HOME");
		daemon.setHandDio(3, "AREA");
		host.installation.onLoadHandPorts();
		assertEquals("SEL1", daemon.getHandDio(1));
		assertEquals("ALM_RST", daemon.getHandDio(2));
		assertEquals("READY", daemon.getHandDio(3));
		assertEquals("ALARM", daemon.getHandDio(4));
		assertTrue(host.installation.isSelInput(1));
	}

	@Test
	public void failureWithoutAnAnsweringHand() throws Exception {
		// With slave ID 2 no hand answers, so both the status and the update return "failure".
		daemon.setSlaveID("2");
		assertEquals("failure", daemon.getHandStatus());
		assertEquals("failure", daemon.updateHand("grip#8"));
		daemon.setSlaveID("1");
		assertEquals("failure", daemon.openComm(new File(folder, "none").getPath()));
		// After a failed open the daemon reports an empty port name.
		assertEquals("", daemon.getCommPortName());
		assertEquals("failure", daemon.getHandStatus());
		assertEquals("failure", daemon.loadHandDio());
		assertEquals("ok", daemon.openComm(new File(folder, "ttyAlarm").getPath()));
		assertEquals("alarm", daemon.getHandStatus());
	}

	@Test
	public void arhFunctionsAnswerFromTheHand() throws Exception {
		assertEquals(Boolean.TRUE, call("set_move_target_spd", 400));
		assertEquals(Boolean.TRUE, call("move_and_wait", 90, 50));
		// Position 90 % reads as 900 per mille and the encoder as 9000.
		assertEquals(900, call("get_current_pos"));
		assertEquals(0, call("get_current_trq"));
		assertEquals(9000, call("get_current_enc"));
		assertEquals(Boolean.TRUE, call("is_hand_ready"));
		assertEquals(Boolean.FALSE, call("is_hand_alarm"));
		assertEquals(Boolean.TRUE, call("move_and_wait_pos", 20));
		assertEquals(500, call("get_current_pos"));  // stopped at the object
		assertEquals(500, call("get_current_trq"));
		// The temperature is checked only for a lower bound of 25.
		assertTrue((Integer) call("get_current_therm") >= 25);
		assertEquals(Boolean.TRUE, call("move", 90, 50));
		assertEquals(Boolean.TRUE, call("stop_move"));
		assertEquals("ready", daemon.getHandStatus());
	}
}
