/*
 * Checks the hand communication program node built by HostFixture: its generated script, its
 * titles, its isDefined rules and the position keypad. The expected script is always the eight
 * set_* lines, then the update-and-operate block, then, when waiting is on, the busy loop and an
 * optional grip-error check. Percent values entered in the UI reach the daemon as per-mille
 * strings, so position 45 becomes "450". isDefinedRules needs the daemon running; the other tests
 * only read the script and title.
 */
package com.briralor.robotHand.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.Test;
import polyscope.HostKeyboards;

public class CommProgramNodeTest {
	/**
	 * Expected order: update_hand with the request string, a failure popup, ope_hand, then one
	 * status read that pops up on "alarm".
	 */
	private static final String UPDATE_AND_OPERATE = "param_setting = arh_daemon_swing.update_hand(\"grip#8\")\n"
			+ "if param_setting == \"failure\":\n"
			+ "  popup(\"Cannot communicate with the robot hand.\", \"robot hand failure\", False, True, blocking=True)\n"
			+ "end\n"
			+ "arh_daemon_swing.ope_hand(\"grip#8\")\n"
			+ "check_stts = arh_daemon_swing.get_hand_stts()\n"
			+ "if check_stts == \"alarm\":\n"
			+ "  popup(\"The robot hand reports an alarm.\", \"robot hand failure\", False, True, blocking=True)\n"
			+ "end\n";
	/**
	 * Polls the status every 0.1 s for as long as the hand answers "handBusy".
	 */
	private static final String WAIT = "check_stts = arh_daemon_swing.get_hand_stts()\n"
			+ "while check_stts == \"handBusy\":\n"
			+ "  sleep(0.1)\n"
			+ "  check_stts = arh_daemon_swing.get_hand_stts()\n"
			+ "end\n";

	private final HostFixture host = new HostFixture();
	private final RobotHandCommProgramNodeContribution node = host.commNode();

	/**
	 * Builds the parameter lines in the order the node writes them, each value quoted as a string.
	 */
	private static String parameters(int pos, int trq, int time, int lower, int upper, int pushPos, int pushSpd, int pushTrq) {
		return "arh_daemon_swing.set_pos(\"" + pos + "\")\n"
				+ "arh_daemon_swing.set_trq(\"" + trq + "\")\n"
				+ "arh_daemon_swing.set_time(\"" + time + "\")\n"
				+ "arh_daemon_swing.set_gerr_lo(\"" + lower + "\")\n"
				+ "arh_daemon_swing.set_gerr_up(\"" + upper + "\")\n"
				+ "arh_daemon_swing.set_push_pos(\"" + pushPos + "\")\n"
				+ "arh_daemon_swing.set_push_spd(\"" + pushSpd + "\")\n"
				+ "arh_daemon_swing.set_push_trq(\"" + pushTrq + "\")\n";
	}

	/** Advanced menu, the grip type, position 50, speed 200 %, push-in 10 % at 30 % and 40 %, grip check on. */
	private void advancedGrip(int type) {
		node.doChangedComboMenu(1);
		node.doChangedHandRequest(type);
		node.getCallbackForTextFieldOrderPosition().onOk(50);
		node.getCallbackForTextFieldOrderSpeed().onOk(200);
		node.getCallbackForTextFieldPushPos().onOk(10);
		node.getCallbackForTextFieldPushSpd().onOk(30);
		node.getCallbackForTextFieldPushTrq().onOk(40);
		node.doChangedGripCheckOnOff(1);
	}

	@Test
	public void moveScript() {
		node.getCallbackForTextFieldOrderPosition().onOk(45);
		// Defaults: torque 800, time 1000 ms, grip window and push-in all 0.
		assertEquals(parameters(450, 800, 1000, 0, 0, 0, 0, 0) + UPDATE_AND_OPERATE + WAIT, HostFixture.script(node));
	}

	@Test
	public void outerGripScriptWithPushInAndGripCheck() {
		advancedGrip(1);
		// Outer grip at 50 % with 10 % push-in targets 400 (500 − 100); speed 200 % halves the
		// time from 1000 to 500 ms; push speed 30 % and push torque 40 % become 300 and 400.
		assertEquals(parameters(400, 800, 500, 450, 1000, 100, 300, 400) + UPDATE_AND_OPERATE + WAIT
				+ "check_stts = arh_daemon_swing.get_hand_stts()\n"
				+ "if check_stts == \"gripErr\":\n"
				+ "  popup(\"The robot hand reports a grip error.\", \"robot hand failure\", False, True, blocking=True)\n"
				+ "end\n", HostFixture.script(node));
	}

	@Test
	public void innerGripPushesOutwardAndChecksBelowThePosition() {
		advancedGrip(2);
		// An inner grip moves the target the other way (500 + 100 = 600), negates the push-in
		// position to −100 and puts the check window at 0..550.
		assertTrue(HostFixture.script(node).startsWith(parameters(600, 800, 500, 0, 550, -100, 300, 400)));
	}

	@Test
	public void basicMenuResetsSpeedAndPushIn() {
		advancedGrip(1);
		node.doChangedComboMenu(0);
		// Going back to the basic menu restores position 500, time 1000 and zero push-in, but the
		// grip window 450..1000 is kept.
		assertTrue(HostFixture.script(node).startsWith(parameters(500, 800, 1000, 450, 1000, 0, 0, 0)));
	}

	@Test
	public void waitOffDropsTheBusyWaitAndTheGripCheck() {
		advancedGrip(1);
		node.doChangedWaitOnOff(0);
		String script = HostFixture.script(node);
		// With waiting off, the grip window is written as 0..0 while the push-in values stay.
		assertTrue(script.startsWith(parameters(400, 800, 500, 0, 0, 100, 300, 400)));
		assertFalse(script.contains("handBusy"));
		assertFalse(script.contains("gripErr"));
	}

	@Test
	public void titles() {
		assertEquals("Hand Comm", new RobotHandCommProgramNodeService().getTitle(Locale.ENGLISH));
		// The title shows the request type, position in %, torque and speed in %.
		assertEquals("HandComm: move, pos=0, trq=80, spd=100", node.getTitle());
		advancedGrip(1);
		assertEquals("HandComm: outGrip, pos=50, trq=80, spd=200", node.getTitle());
	}

	@Test
	public void isDefinedRules() throws InterruptedException {
		// isDefined depends on the daemon, so the test first waits for it.
		assertTrue(host.awaitDaemon());
		assertFalse(node.isDefined());
		host.installation.doChangedEnableComm(1);
		assertTrue(node.isDefined());

		node.getCallbackForTextFieldOrderSpeed().onOk(200);
		assertTrue(node.isDefined());
		host.installation.doChangedModelNameID(2);  // models 2 and 3 go up to 100 %
		assertFalse(node.isDefined());
		node.getCallbackForTextFieldOrderSpeed().onOk(100);
		assertTrue(node.isDefined());

		// A lower limit above the upper limit makes the node undefined.
		node.getCallbackForTextFieldGripErrLow().onOk(60);
		node.getCallbackForTextFieldGripErrUpp().onOk(40);
		assertFalse(node.isDefined());
		node.getCallbackForTextFieldGripErrLow().onOk(0);  // open below
		assertTrue(node.isDefined());

		node.doChangedHandRequest(1);
		node.getCallbackForTextFieldOrderPosition().onOk(5);
		node.getCallbackForTextFieldPushPos().onOk(10);  // more push-in than the stroke left
		assertFalse(node.isDefined());
		node.getCallbackForTextFieldPushSpd().onOk(0);
		node.getCallbackForTextFieldOrderPosition().onOk(50);
		assertFalse(node.isDefined());  // push-in without speed
	}

	@Test
	public void keypadRefusesAPositionOutOfRange() {
		// The keypad's enter returns non-null when it rejects the text, and the callback is then
		// not called.
		HostKeyboards.Keyboard<Integer> keypad = (HostKeyboards.Keyboard<Integer>) node.getInputForTextFieldOrderPosition();
		assertNotNull(keypad.enter("150", node.getCallbackForTextFieldOrderPosition()));
		assertEquals("HandComm: move, pos=0, trq=80, spd=100", node.getTitle());
		assertNull(keypad.enter("100", node.getCallbackForTextFieldOrderPosition()));
		assertEquals("HandComm: move, pos=100, trq=80, spd=100", node.getTitle());
	}
}
