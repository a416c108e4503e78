/*
 * Checks the tool I/O program node. Its script sets the two tool outputs for the chosen pattern,
 * optionally sleeps for the wait time, then checks the alarm input and, if enabled, the grip-error
 * input. The title reflects the pattern, the grip check and the wait time. The test-pattern
 * buttons set the tool outputs directly in the host I/O model. isDefined follows the
 * installation's tool I/O validity.
 */
package com.briralor.robotHand.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.Test;
import polyscope.HostIOModel;

public class ToolProgramNodeTest {
	private final HostFixture host = new HostFixture();
	private final RobotHandToolProgramNodeContribution node = host.toolNode();

	@Test
	public void patternScriptWithWaitAndGripCheck() {
		// Output selection 1 is pattern 2 (output 1 False, output 0 True); 1500 ms becomes
		// sleep(1.5).
		node.onOutputSelection(1);
		node.onWaitTimeSet(1500);
		node.onGripSelection(1);
		assertEquals("set_tool_digital_out(1, False)\n"
				+ "set_tool_digital_out(0, True)\n"
				+ "sleep(1.5)\n"
				+ "if get_tool_digital_in(1) == False:\n"
				+ "  popup(\"The robot hand reports an alarm.\", \"robot hand failure\", False, True, blocking=True)\n"
				+ "end\n"
				+ "if get_tool_digital_in(0) == True:\n"
				+ "  popup(\"The robot hand reports a grip error.\", \"robot hand failure\", False, True, blocking=True)\n"
				+ "end\n", HostFixture.script(node));
	}

	@Test
	public void waitOffClearsTheGripCheck() {
		node.onOutputSelection(3);
		node.onGripSelection(1);
		// Turning the wait off also turns the grip check off, as the title confirms.
		node.onWaitSelection(0);
		assertEquals("set_tool_digital_out(1, True)\n"
				+ "set_tool_digital_out(0, True)\n"
				+ "if get_tool_digital_in(1) == False:\n"
				+ "  popup(\"The robot hand reports an alarm.\", \"robot hand failure\", False, True, blocking=True)\n"
				+ "end\n", HostFixture.script(node));
		assertEquals("HandI/O: ptn=4, gripChk=OFF", node.getTitle());
	}

	@Test
	public void titles() {
		assertEquals("Hand I/O", new RobotHandToolProgramNodeService().getTitle(Locale.ENGLISH));
		assertEquals("Robot Hand", new RobotHandInstallationNodeService(HostFixture.DAEMON_SERVICE).getTitle(Locale.ENGLISH));
		assertEquals("HandI/O: ptn=1, gripChk=OFF, wait=1000", node.getTitle());
	}

	@Test
	public void testPatternsSetTheToolOutputs() {
		// The first two ToolIO entries are taken as outputs 0 and 1.
		HostIOModel.ToolIO out0 = (HostIOModel.ToolIO) host.api.getIOModel().getIOs(HostIOModel.ToolIO.class).toArray()[0];
		HostIOModel.ToolIO out1 = (HostIOModel.ToolIO) host.api.getIOModel().getIOs(HostIOModel.ToolIO.class).toArray()[1];
		node.onRequestPattern3();
		assertFalse(out0.getValue());
		assertTrue(out1.getValue());
		node.onRequestPattern2();
		assertTrue(out0.getValue());
		assertFalse(out1.getValue());
	}

	@Test
	public void isDefinedFollowsTheInstallationsToolIo() {
		assertTrue(node.isDefined());
		// Giving channels 3 and 4 the same choice makes the installation's tool I/O invalid, and
		// with it the node.
		host.installation.doChangedPortID(3, 2);
		host.installation.doChangedPortID(4, 2);
		assertFalse(node.isDefined());
	}
}
