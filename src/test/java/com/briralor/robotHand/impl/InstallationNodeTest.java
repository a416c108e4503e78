/*
 * Checks the installation node: the script prefix with RS485 off and on, the sixteen script
 * functions added to and removed from the function model, isDefined, the tool I/O channel rules
 * and the Swing components on the communication tab. Every test builds its own HostFixture, so
 * node state starts fresh, while the daemon is shared. Each script starts with the RPC proxy
 * assignment. With RS485 on it goes on to set slave ID, baud rate and device, and pops up on a
 * failed status check.
 */
package com.briralor.robotHand.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.Test;
import polyscope.HostKeyboards;

public class InstallationNodeTest {
	/**
	 * Every installation script starts with this proxy line.
	 */
	private static final String RPC = "arh_daemon_swing = rpc_factory(\"xmlrpc\", \"http://127.0.0.1:40405/RPC2\")\n";
	/**
	 * The sixteen function names expected in the function model while RS485 is on.
	 */
	private static final String[] FUNCTIONS = {"arh_get_position", "arh_get_torque", "arh_get_temperature_c",
			"arh_get_encoder", "arh_is_alarm", "arh_is_grip_error", "arh_is_ready", "arh_move", "arh_move_and_wait",
			"arh_move_pos", "arh_move_and_wait_pos", "arh_stop", "arh_set_speed", "arh_set_torque",
			"arh_set_grip_check_range", "arh_set_push_in"};

	private final HostFixture host = new HostFixture();

	@Test
	public void scriptWithRs485OffOnlyAssignsTheProxy() {
		assertEquals(RPC, HostFixture.script(host.installation));
	}

	@Test
	public void scriptWithRs485OnChecksCommunicationAndDefinesTheFunctions() {
		host.installation.doChangedEnableComm(1);
		// Combo index 2 becomes slave ID 3 (index + 1); the default device is /dev/ttyTool and the
		// default baud rate is 115200.
		host.installation.doChangedSlaveID(2);
		String script = HostFixture.script(host.installation);
		assertTrue(script, script.startsWith(RPC
				+ "textmsg(\"Slave ID: 3\")\n"
				+ "textmsg(\"Serial device: /dev/ttyTool\")\n"
				+ "arh_daemon_swing.set_slvid(\"3\")\n"
				+ "arh_daemon_swing.set_brate(\"115200\")\n"
				+ "arh_daemon_swing.open_comm(\"/dev/ttyTool\")\n"
				+ "command_check = arh_daemon_swing.get_hand_stts()\n"
				+ "if command_check == \"failure\":\n"
				+ "  popup(\"Cannot communicate with the robot hand.\", \"robot hand failure\", False, True, blocking=True)\n"
				+ "end\n"));
		// Splitting on "\ndef arh_" yields one piece more than there are definitions, hence the −
		// 1.
		assertEquals(16, script.split("\ndef arh_").length - 1);
		// Positions are read in per mille and divided by 10 to give percent.
		assertTrue(script.contains("def arh_get_position():\nreturn arh_daemon_swing.get_current_pos() / 10\nend\n"));
		assertTrue(script.contains("def arh_set_push_in(p1, p2, p3):\n"
				+ "return arh_daemon_swing.set_move_push_in_data(p1, p2, p3)\nend\n"));
	}

	@Test
	public void functionsAreAddedWithRs485OnAndRemovedWithItOff() {
		host.installation.doChangedEnableComm(1);
		for (String name : FUNCTIONS) {
			assertNotNull(name, host.api.getFunctionModel().getFunction(name));
		}
		host.installation.doChangedEnableComm(0);
		for (String name : FUNCTIONS) {
			assertNull(name, host.api.getFunctionModel().getFunction(name));
		}
	}

	@Test
	public void serialDeviceCheckBoxSwitchesThePort() {
		host.installation.doChangedEnableComm(1);
		// Index 1 selects /dev/ttyUSB0 and index 0 goes back to the tool port.
		host.installation.doChangedSelectDevice(1);
		assertTrue(HostFixture.script(host.installation).contains("open_comm(\"/dev/ttyUSB0\")"));
		host.installation.doChangedSelectDevice(0);
		assertTrue(HostFixture.script(host.installation).contains("open_comm(\"/dev/ttyTool\")"));
	}

	@Test
	public void serialPortKeyboardRefusesAnEmptyName() {
		host.installation.doChangedEnableComm(1);
		HostKeyboards.Keyboard<String> keyboard = (HostKeyboards.Keyboard<String>) host.installation.getInputForTextFdName();
		// The empty name is rejected (non-null result), and the port stays /dev/ttyTool.
		assertNotNull(keyboard.enter("", host.installation.getCallbackForTextFieldFdName()));
		assertTrue(HostFixture.script(host.installation).contains("open_comm(\"/dev/ttyTool\")"));
	}

	@Test
	public void isDefinedNeedsRs485OnAndTheDaemonRunning() throws InterruptedException {
		assertTrue(host.awaitDaemon());
		assertFalse(host.installation.isDefined());
		host.installation.doChangedEnableComm(1);
		assertTrue(host.installation.isDefined());
	}

	@Test
	public void toolPortAssignmentRules() {
		// Defaults: tool I/O usable, grip error on tool input 0, alarm on tool input 1.
		assertTrue(host.installation.isToolEnable());
		assertEquals(Integer.valueOf(0), host.installation.getIoGripError());
		assertEquals(Integer.valueOf(1), host.installation.getIoAlarm());
		host.installation.doChangedPortID(2, 5);  // channels 1 and 2 the same
		assertFalse(host.installation.isToolEnable());
		host.installation.doChangedPortID(2, 1);
		assertTrue(host.installation.isToolEnable());
		host.installation.doChangedPortID(1, 0);  // neither channel 1 nor 2 a SEL input
		assertFalse(host.installation.isToolEnable());
		host.installation.doChangedPortID(1, 7);
		host.installation.doChangedPortID(4, 3);  // channels 3 and 4 the same
		assertFalse(host.installation.isToolEnable());
		host.installation.doChangedPortID(3, 2);  // alarm on tool input 0, grip error on tool input 1
		assertTrue(host.installation.isToolEnable());
		assertEquals(Integer.valueOf(1), host.installation.getIoGripError());
		assertEquals(Integer.valueOf(0), host.installation.getIoAlarm());
		// Switching tool I/O off makes it unusable whatever the channel choices are.
		host.installation.doChangedEnableToolIo(0);
		assertFalse(host.installation.isToolEnable());
	}

	/**
	 * Depth-first search that returns the first match. A null firstItem accepts any instance of
	 * the type. Otherwise the component is cast to JComboBox and its item 0 must equal firstItem,
	 * so a non-null firstItem only fits JComboBox searches.
	 */
	private static <T> T find(Container container, Class<T> type, Object firstItem) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component) && (firstItem == null || ((JComboBox<?>) component).getItemAt(0).equals(firstItem))) {
				return type.cast(component);
			}
			if (component instanceof Container) {
				T found = find((Container) component, type, firstItem);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void serialPortFieldAndBaudRateChoiceOnTheCommunicationTab() {
		host.installation.doChangedEnableComm(1);
		host.installation.openView();
		host.installation.closeView();
		// Assumes the panel's first child is the tabbed pane with the communication tab at index
		// 1.
		Container communication = (Container) ((JTabbedPane) host.installationPanel.getComponent(0)).getComponentAt(1);
		JTextField serialPort = find(communication, JTextField.class, null);
		// The baud-rate combo is told apart by its first item "9600"; index 4 is the default
		// 115200.
		JComboBox<?> baudrate = find(communication, JComboBox.class, "9600");
		assertEquals("/dev/ttyTool", serialPort.getText());
		assertEquals(4, baudrate.getSelectedIndex());

		HostKeyboards.Keyboard<String> keyboard = (HostKeyboards.Keyboard<String>) host.installation.getInputForTextFdName();
		// An accepted entry returns null and is shown in the text field at once.
		assertNull(keyboard.enter("/dev/ttyS5", host.installation.getCallbackForTextFieldFdName()));
		assertEquals("/dev/ttyS5", serialPort.getText());
		// Selecting index 1 in the combo is enough for the script to use 19200.
		baudrate.setSelectedIndex(1);
		String script = HostFixture.script(host.installation);
		assertTrue(script.contains("open_comm(\"/dev/ttyS5\")"));
		assertTrue(script.contains("set_brate(\"19200\")"));
	}
}
