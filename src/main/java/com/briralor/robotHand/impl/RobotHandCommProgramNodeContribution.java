/*
 * Backs a robot-hand program node: it keeps the node's hand settings in the node's DataModel,
 * mirrors them into the view, and turns them into robot script or direct daemon calls. UI handlers
 * write percent values to the model, and some re-derive dependent values, such as the grip-check
 * range, push-in defaults and order speed, before refreshing the view's enable states and
 * warnings. Both generateScript and doClickedTestGrip convert the same percent values into
 * per-mille and millisecond values. They then send these values over XML-RPC through the
 * installation node, update the hand and only then operate it.
 */
package com.briralor.robotHand.impl;

import com.briralor.robotHand.i18n.LanguagePack;
import com.briralor.robotHand.i18n.TextResource;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.script.ScriptWriter;
import com.ur.urcap.api.domain.undoredo.UndoRedoManager;
import com.ur.urcap.api.domain.undoredo.UndoableChanges;
import com.ur.urcap.api.domain.userinteraction.inputvalidation.InputValidationFactory;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputCallback;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputFactory;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardNumberInput;

/**
 * Program node contribution; the installation node is looked up fresh on each use, so its defined
 * state and XML-RPC variable are current at call time.
 */
public class RobotHandCommProgramNodeContribution implements ProgramNodeContribution {

	// Urcap functions
	private final ProgramAPIProvider apiProvider;
	/**
	 * View whose text fields, checkboxes and warnings are refreshed from the model after each
	 * change.
	 */
	private final RobotHandCommProgramNodeView view;
	/**
	 * Persistent store for every setting below; each value is stored as an int under its key and
	 * read back with the matching default.
	 */
	private final DataModel model;
	private final UndoRedoManager undoRedoManager;
	private final KeyboardInputFactory keyboardInputFactory;
	private final InputValidationFactory inputValidationFactory;

	private final LanguagePack languagePack;

	private static final String MENU_ADV_KEY = "menuAdv";
	/**
	 * 0 selects the basic menu and any other value the advanced menu; the basic menu forces order
	 * speed to 100 and drops all push-in values.
	 */
	private static final Integer DEFAULT_MENU_ADV = 0;
	private static final String HAND_RTYPE_KEY = "handReqType";
	/**
	 * Request type: 0 move, 1 outer grip, 2 inner grip, as used by getTitle and the push-in and
	 * grip-check rules.
	 */
	private static final Integer DEFAULT_HAND_RTYPE = 0;
	private static final String HAND_POS_KEY = "handPos";
	private static final Integer DEFAULT_HAND_POS = 0;
	private static final String HAND_SPD_KEY = "handSpd";
	private static final Integer DEFAULT_HAND_SPD = 100;
	private static final String HAND_TRQ_KEY = "handTrq";
	private static final Integer DEFAULT_HAND_TRQ = 80;
	private static final String HAND_WAIT_KEY = "handWait";
	/**
	 * Wait-until-done is on by default; grip check can only be on while this is non-zero.
	 */
	private static final Integer DEFAULT_HAND_WAIT = 1;
	private static final String HAND_GERR_KEY = "handGErr";
	private static final Integer DEFAULT_HAND_GERR = 0;
	private static final String HAND_GERR_L_KEY = "handGErrL";
	private static final Integer DEFAULT_HAND_GERR_L = 0;
	private static final String HAND_GERR_U_KEY = "handGErrU";
	private static final Integer DEFAULT_HAND_GERR_U = 0;
	private static final String HAND_PUPOS_KEY = "handPuPos";
	private static final Integer DEFAULT_HAND_PUPOS = 0;
	private static final String HAND_PUSPD_KEY = "handPuSpd";
	private static final Integer DEFAULT_HAND_PUSPD = 20;
	private static final String HAND_PUTRQ_KEY = "handPuTrq";
	private static final Integer DEFAULT_HAND_PUTRQ = 20;

	/**
	 * Operation string passed unchanged to both update and operate calls, in generated script and
	 * in the test grip.
	 */
	private static final String handOperation = "grip#8";
	/**
	 * Title shared by every popup the generated script can show.
	 */
	private static final String popupTitle = "robot hand failure";
	/**
	 * Replaced in the constructor by the localized hand text; used as the prefix of getTitle.
	 */
	private String mTextHand = "Hand";

	public RobotHandCommProgramNodeContribution(ProgramAPIProvider apiProvider, RobotHandCommProgramNodeView view, DataModel model) {
		this.apiProvider = apiProvider;
		this.view = view;
		this.model = model;

		this.undoRedoManager = apiProvider.getProgramAPI().getUndoRedoManager();
		this.keyboardInputFactory = apiProvider.getUserInterfaceAPI().getUserInteraction().getKeyboardInputFactory();
		this.inputValidationFactory = apiProvider.getUserInterfaceAPI().getUserInteraction().getInputValidationFactory();

		// languagePack must be set before getTextResource is used on the next line.
		this.languagePack = new LanguagePack(apiProvider.getSystemAPI().getSystemSettings().getLocalization());

		mTextHand = getTextResource().hand();
	}

	@Override
	public void openView() {
		// Localized captions are pushed first; the values below then set the state of those
		// controls.
		view.setTextButtonMenu(getTextResource().menuBasic(), getTextResource().menuAdvance());
		view.setTextButtonGripType(getTextResource().typeMove(), getTextResource().typeOuterGrip(), getTextResource().typeInnerGrip());
		view.setTextLabelEnterPosition(getTextResource().enterPosition());
		view.setTextLabelEnterTorque(getTextResource().enterTorque());
		view.setTextLabelEnterSpeed(getTextResource().enterSpeed());
		view.setTextLabelSelectGrip(getTextResource().selectGrip());
		view.setTextLabelOption(getTextResource().option());
		view.setTextOptionWait(getTextResource().waitMsec());
		view.setTextOptionGripCheck(getTextResource().gripCheck());
		view.setTextLabelEnterGripChkRange(getTextResource().enterGripCheck());
		view.setTextLabelEnterPushIn(getTextResource().enterPushIn());
		view.setTextButtonTestGrip(getTextResource().testGrip());
		view.setTextWarningGripCheck(getTextResource().warnGripChk());
		view.setTextWarningPushInData(getTextResource().warnPushIn());

		// Menu value drives both the toggle and the advanced panel's visibility.
		view.setMenuAdvanceOnOff(getValueMenu());
		view.setPanelAdvanceVisible(getValueMenu());
		// The image shown depends on the hand model number reported by the installation.
		view.setLabelPosImage(getValueModel());

		view.setTextFieldOrderPosition(getValueOrderPosition().toString());
		view.setTextFieldOrderTorque(getValueOrderTorque().toString());
		view.setTextFieldOrderSpeed(getValueOrderSpeed().toString());
		view.setTextFieldGripErrorLower(getValueGripErrorLower().toString());
		view.setTextFieldGripErrorUpper(getValueGripErrorUpper().toString());
		view.setTextFieldPushPosition(getValuePushPosition().toString());
		view.setTextFieldPushSpeed(getValuePushSpeed().toString());
		view.setTextFieldPushTorque(getValuePushTorque().toString());

		view.setComboRequestType(getValueReqType());
		view.setWaitOnOffCheck(getValueWaitOn());
		view.setWaitOnOffText(getValueWaitOn());
		view.setGripChkOnOffCheck(getValueGripCheckOn());
		view.setGripChkOnOffText(getValueGripCheckOn());

		// Enable states are derived from the stored values rather than stored themselves, so they
		// are recomputed on each open.
		view.setTestGripButtonEnabled(isTestGripEnable());
		view.setGripCheckBoxEnabled(isGripCheckSelectEnable());
		view.setGripChkSettingEnabled(isGripCheckSettingEnable());
		view.setPushInSettingEnabled(isPushInSettingEnable());

		// Three flags: grip-check range, push-in data and order speed; each is true when the
		// matching check fails.
		view.setWarning(!isGripCheckRangeOk(), !isPushInDataOk(), !isOrderSpeedDataOk());

	}

	@Override
	public void closeView() {
		// Do Nothing
	}

	@Override
	public String getTitle() {
		// Example: with type 1, position 50, torque 80 and speed 100 the title reads the hand text
		// followed by "Comm: outGrip, pos=50, trq=80, spd=100".
		String title = mTextHand + "Comm: ";

		switch (getValueReqType()) {
		case 0:
			title += "move";
			break;
		case 1:
			title += "outGrip";
			break;
		case 2:
			title += "inGrip";
			break;
		// Any request type other than 0, 1 or 2 shows "-".
		default:
			title += "-";
		}

		title += ", pos=";
		title += getValueOrderPosition().toString();
		title += ", trq=";
		title += getValueOrderTorque().toString();
		title += ", spd=";
		title += getValueOrderSpeed().toString();

		return title;
	}

	@Override
	public boolean isDefined() {
		// The node is runnable only when the installation is defined and all three data checks
		// pass; these are the same checks that drive the warnings in openView.
		boolean isInstOk = getInstallation().isDefined();
		boolean isPushOk = isPushInDataOk();
		boolean isGripChkOk = isGripCheckRangeOk();
		boolean isSpeedOk = isOrderSpeedDataOk();

		return (isInstOk && isPushOk && isGripChkOk && isSpeedOk);
	}

	@Override
	public void generateScript(ScriptWriter writer) {

		// Popup texts are read in the current language when the script is generated.
		String mesCommFail = getTextResource().popupCommFail();
		String mesHandAlarm = getTextResource().popupAlarm();
		String mesGripError = getTextResource().popupGripError();

		// Name of the script variable holding the XML-RPC connection; every call below goes
		// through it.
		String xmlRpc = getInstallation().getXMLRPCVariable();

		// Each parameter is sent as a quoted string, in per-mille or milliseconds, before the hand
		// is updated and operated.
		String text = getPermillOrderPosition().toString();
		writer.appendLine(xmlRpc + ".set_pos(\"" + text + "\")");

		text = getPermillOrderTorque().toString();
		writer.appendLine(xmlRpc + ".set_trq(\"" + text + "\")");

		text = getMsecOrderTime().toString();
		writer.appendLine(xmlRpc + ".set_time(\"" + text + "\")");

		text = getPermillGripErrorLower().toString();
		writer.appendLine(xmlRpc + ".set_gerr_lo(\"" + text + "\")");

		text = getPermillGripErrorUpper().toString();
		writer.appendLine(xmlRpc + ".set_gerr_up(\"" + text + "\")");

		text = getPermillPushPosition().toString();
		writer.appendLine(xmlRpc + ".set_push_pos(\"" + text + "\")");

		text = getPermillPushSpeed().toString();
		writer.appendLine(xmlRpc + ".set_push_spd(\"" + text + "\")");

		text = getPermillPushTorque().toString();
		writer.appendLine(xmlRpc + ".set_push_trq(\"" + text + "\")");

		// update_hand applies the parameters sent above; on "failure" the script shows a blocking
		// popup, and only after that does it operate the hand.
		writer.assign("param_setting", xmlRpc + ".update_hand(\"" + handOperation + "\")");
		writer.ifCondition("param_setting == \"failure\"");
		writer.appendLine("popup(\"" + mesCommFail + "\", \"" + popupTitle + "\", False, True, blocking=True)");
		writer.end();

		writer.appendLine(xmlRpc + ".ope_hand(\"" + handOperation + "\")");

		// isAlarmOn always returns true, so the alarm status check is always emitted right after
		// the operate call.
		if (isAlarmOn()) {
			writer.assign("check_stts", xmlRpc + ".get_hand_stts()");
			writer.ifCondition("check_stts == \"alarm\"");
			writer.appendLine("popup(\"" + mesHandAlarm + "\", \"" + popupTitle + "\", False, True, blocking=True)");
			writer.end();
		}

		// Polls the status every 0.1 s while it reads "handBusy", so later program lines run after
		// the hand stops.
		if (isWaitOn()) {
			writer.assign("check_stts", xmlRpc + ".get_hand_stts()");
			writer.whileCondition("check_stts == \"handBusy\"");
			writer.sleep(0.1);
			writer.assign("check_stts", xmlRpc + ".get_hand_stts()");
			writer.end();
		}

		// Grip check can only be on when wait is on, so this status read comes after the busy loop
		// has finished.
		if (isGripCheckOn()) {
			writer.assign("check_stts", xmlRpc + ".get_hand_stts()");
			writer.ifCondition("check_stts == \"gripErr\"");
			writer.appendLine("popup(\"" + mesGripError + "\", \"" + popupTitle + "\", False, True, blocking=True)");
			writer.end();
		}

	}

	/**
	 * Runs the configured motion directly through the daemon, with the same values and call order
	 * as generateScript. Each call handles its own failure, so a failed call does not stop the
	 * later ones.
	 */
	public void doClickedTestGrip() {
		// Communication is opened before any parameter is sent.
		getInstallation().onOpenCommunication();
		setDaemonHandPos(getPermillOrderPosition().toString());
		setDaemonHandTrq(getPermillOrderTorque().toString());
		setDaemonHandTime(getMsecOrderTime().toString());
		setDaemonHandGripCheckLower(getPermillGripErrorLower().toString());
		setDaemonHandGripCheckUpper(getPermillGripErrorUpper().toString());
		setDaemonHandPushPos(getPermillPushPosition().toString());
		setDaemonHandPushSpd(getPermillPushSpeed().toString());
		setDaemonHandPushTrq(getPermillPushTorque().toString());

		updateDaemonHand(handOperation);
		operateDaemonHand(handOperation);
	}

	/**
	 * Records one undoable step that switches the menu and re-derives every value that depends on
	 * it. The order matters: the menu is stored first, so the update helpers read the new value.
	 */
	public void doChangedComboMenu(final Integer selMenu) {
		if (selMenu != getValueMenu()) {
			undoRedoManager.recordChanges(new UndoableChanges() {
				@Override
				public void executeChanges() {
					setValueMenu(selMenu);
					view.setPanelAdvanceVisible(getValueMenu());
					// Switching to the basic menu resets order speed to 100.
					updateOrderSpeed();
					updateGripCheckEnable();
					// The grip-check range is rebuilt from the current position, which overwrites
					// any limits the user entered.
					updateGripCheckRange(getValueOrderPosition());
					updatePushInEnable();
					// Leaving the advanced menu, or selecting move, resets the push-in values to
					// their defaults.
					updatePushInData();
				}
			});
		}
	}

	/**
	 * A change of request type re-derives grip check and push-in state in one undoable step. The
	 * range is rebuilt after the new type is stored because calcValueGripCheckRange reads it.
	 */
	public void doChangedHandRequest(final Integer selReq) {
		if (selReq != getValueReqType()) {
			undoRedoManager.recordChanges(new UndoableChanges() {
				@Override
				public void executeChanges() {
					setValueReqType(selReq);

					updateGripCheckEnable();
					updateGripCheckRange(getValueOrderPosition());
					updatePushInEnable();
					updatePushInData();
				}
			});
		}
	}

	/**
	 * Any positive value is stored as 1 and anything else as 0. Turning wait off also forces grip
	 * check off through updateGripCheckEnable.
	 */
	public void doChangedWaitOnOff(final Integer enaWait) {
		if (enaWait != getValueWaitOn()) {
			undoRedoManager.recordChanges(new UndoableChanges() {
				@Override
				public void executeChanges() {
					if (enaWait > 0) {
						setValueWaitOn(1);
						view.setWaitOnOffText(1);
					} else {
						setValueWaitOn(0);
						view.setWaitOnOffText(0);
					}
					updateGripCheckEnable();
				}
			});
		}
	}

	/**
	 * Stores 1 for any positive value and 0 otherwise, and enables the range fields to match.
	 */
	public void doChangedGripCheckOnOff(final Integer enaGripChk) {
		if (enaGripChk != getValueGripCheckOn()) {
			undoRedoManager.recordChanges(new UndoableChanges() {
				@Override
				public void executeChanges() {
					if (enaGripChk > 0) {
						setValueGripCheckOn(1);
						view.setGripChkOnOffText(1);
						view.setGripChkSettingEnabled(true);
					} else {
						setValueGripCheckOn(0);
						view.setGripChkOnOffText(0);
						view.setGripChkSettingEnabled(false);
					}
				}
			});
		}
	}

	public KeyboardNumberInput<Integer> getInputForTextFieldOrderPosition() {
		KeyboardNumberInput<Integer> keyboardInput = keyboardInputFactory.createIntegerKeypadInput();
		// Position is entered in percent, 0 to 100; it is converted to per-mille only when sent.
		keyboardInput.setErrorValidator(inputValidationFactory.createIntegerRangeValidator(0, 100));
		keyboardInput.setInitialValue(getValueOrderPosition());
		return keyboardInput;
	}

	@SuppressWarnings("unchecked")
	public KeyboardInputCallback<Integer> getCallbackForTextFieldOrderPosition() {
		return new KeyboardInputCallback<Integer>() {
			@Override
			public void onOk(Integer value) {
				setValueOrderPosition(value);
				view.setTextFieldOrderPosition(getValueOrderPosition().toString());
				updateGripCheckRange(getValueOrderPosition());
			}
		};
	}

	public KeyboardNumberInput<Integer> getInputForTextFieldOrderSpeed() {
		KeyboardNumberInput<Integer> keyboardInput = keyboardInputFactory.createIntegerKeypadInput();
		// The keypad allows up to 400 percent; isOrderSpeedDataOk may still flag values above 100
		// for some hand models, and that case only shows a warning.
		keyboardInput.setErrorValidator(inputValidationFactory.createIntegerRangeValidator(10, 400));
		keyboardInput.setInitialValue(getValueOrderSpeed());
		return keyboardInput;
	}

	@SuppressWarnings("unchecked")
	public KeyboardInputCallback<Integer> getCallbackForTextFieldOrderSpeed() {
		return new KeyboardInputCallback<Integer>() {
			@Override
			public void onOk(Integer value) {
				setValueOrderSpeed(value);
				view.setTextFieldOrderSpeed(getValueOrderSpeed().toString());
				// Speed can trip only the speed check, but all three warnings are refreshed.
				view.setWarning(!isGripCheckRangeOk(), !isPushInDataOk(), !isOrderSpeedDataOk());
			}
		};
	}

	public KeyboardNumberInput<Integer> getInputForTextFieldOrderTorque() {
		KeyboardNumberInput<Integer> keyboardInput = keyboardInputFactory.createIntegerKeypadInput();
		// Torque keypad range is 15 to 100 percent; no warning depends on it.
		keyboardInput.setErrorValidator(inputValidationFactory.createIntegerRangeValidator(15, 100));
		keyboardInput.setInitialValue(getValueOrderTorque());
		return keyboardInput;
	}

	@SuppressWarnings("unchecked")
	public KeyboardInputCallback<Integer> getCallbackForTextFieldOrderTorque() {
		return new KeyboardInputCallback<Integer>() {
			@Override
			public void onOk(Integer value) {
				setValueOrderTorque(value);
				view.setTextFieldOrderTorque(getValueOrderTorque().toString());
			}
		};
	}

	public KeyboardNumberInput<Integer> getInputForTextFieldGripErrLow() {
		KeyboardNumberInput<Integer> keyboardInput = keyboardInputFactory.createIntegerKeypadInput();
		keyboardInput.setErrorValidator(inputValidationFactory.createIntegerRangeValidator(0, 100));
		keyboardInput.setInitialValue(getValueGripErrorLower());
		return keyboardInput;
	}

	@SuppressWarnings("unchecked")
	public KeyboardInputCallback<Integer> getCallbackForTextFieldGripErrLow() {
		return new KeyboardInputCallback<Integer>() {
			@Override
			public void onOk(Integer value) {
				setValueGripErrorLower(value);
				view.setTextFieldGripErrorLower(getValueGripErrorLower().toString());
				// The range check uses both limits, so a change to either one refreshes the
				// warnings.
				view.setWarning(!isGripCheckRangeOk(), !isPushInDataOk());
			}
		};
	}

	public KeyboardNumberInput<Integer> getInputForTextFieldGripErrUpp() {
		KeyboardNumberInput<Integer> keyboardInput = keyboardInputFactory.createIntegerKeypadInput();
		keyboardInput.setErrorValidator(inputValidationFactory.createIntegerRangeValidator(0, 100));
		keyboardInput.setInitialValue(getValueGripErrorUpper());
		return keyboardInput;
	}

	@SuppressWarnings("unchecked")
	public KeyboardInputCallback<Integer> getCallbackForTextFieldGripErrUpp() {
		return new KeyboardInputCallback<Integer>() {
			@Override
			public void onOk(Integer value) {
				setValueGripErrorUpper(value);
				view.setTextFieldGripErrorUpper(getValueGripErrorUpper().toString());
				view.setWarning(!isGripCheckRangeOk(), !isPushInDataOk());
			}
		};
	}

	public KeyboardNumberInput<Integer> getInputForTextFieldPushPos() {
		KeyboardNumberInput<Integer> keyboardInput = keyboardInputFactory.createIntegerKeypadInput();
		keyboardInput.setErrorValidator(inputValidationFactory.createIntegerRangeValidator(0, 100));
		keyboardInput.setInitialValue(getValuePushPosition());
		return keyboardInput;
	}

	@SuppressWarnings("unchecked")
	public KeyboardInputCallback<Integer> getCallbackForTextFieldPushPos() {
		return new KeyboardInputCallback<Integer>() {
			@Override
			public void onOk(Integer value) {
				setValuePushPosition(value);
				view.setTextFieldPushPosition(getValuePushPosition().toString());
				// Push position is checked against the order position and type in isPushInDataOk.
				view.setWarning(!isGripCheckRangeOk(), !isPushInDataOk());
			}
		};
	}

	public KeyboardNumberInput<Integer> getInputForTextFieldPushSpd() {
		KeyboardNumberInput<Integer> keyboardInput = keyboardInputFactory.createIntegerKeypadInput();
		// Push speed is limited to 10 to 100 percent, a narrower limit than order speed.
		keyboardInput.setErrorValidator(inputValidationFactory.createIntegerRangeValidator(10, 100));
		keyboardInput.setInitialValue(getValuePushSpeed());
		return keyboardInput;
	}

	@SuppressWarnings("unchecked")
	public KeyboardInputCallback<Integer> getCallbackForTextFieldPushSpd() {
		return new KeyboardInputCallback<Integer>() {
			@Override
			public void onOk(Integer value) {
				setValuePushSpeed(value);
				view.setTextFieldPushSpeed(getValuePushSpeed().toString());
				view.setWarning(!isGripCheckRangeOk(), !isPushInDataOk());
			}
		};
	}

	public KeyboardNumberInput<Integer> getInputForTextFieldPushTrq() {
		KeyboardNumberInput<Integer> keyboardInput = keyboardInputFactory.createIntegerKeypadInput();
		keyboardInput.setErrorValidator(inputValidationFactory.createIntegerRangeValidator(15, 100));
		keyboardInput.setInitialValue(getValuePushTorque());
		return keyboardInput;
	}

	@SuppressWarnings("unchecked")
	public KeyboardInputCallback<Integer> getCallbackForTextFieldPushTrq() {
		return new KeyboardInputCallback<Integer>() {
			@Override
			public void onOk(Integer value) {
				setValuePushTorque(value);
				view.setTextFieldPushTorque(getValuePushTorque().toString());
				view.setWarning(!isGripCheckRangeOk(), !isPushInDataOk());
			}
		};
	}

	private void setValueMenu(Integer enaAdv) {
		model.set(MENU_ADV_KEY, enaAdv.intValue());
	}

	private Integer getValueMenu() {
		return model.get(MENU_ADV_KEY, DEFAULT_MENU_ADV.intValue());
	}

	private void setValueReqType(Integer type) {
		model.set(HAND_RTYPE_KEY, type.intValue());
	}

	private Integer getValueReqType() {
		return model.get(HAND_RTYPE_KEY, DEFAULT_HAND_RTYPE.intValue());
	}

	private void setValueOrderPosition(Integer position) {
		model.set(HAND_POS_KEY, position.intValue());
	}

	private Integer getValueOrderPosition() {
		return model.get(HAND_POS_KEY, DEFAULT_HAND_POS.intValue());
	}

	private void setValueOrderSpeed(Integer speed) {
		model.set(HAND_SPD_KEY, speed.intValue());
	}

	private Integer getValueOrderSpeed() {
		return model.get(HAND_SPD_KEY, DEFAULT_HAND_SPD.intValue());
	}

	private void setValueOrderTorque(Integer torque) {
		model.set(HAND_TRQ_KEY, torque.intValue());
	}

	private Integer getValueOrderTorque() {
		return model.get(HAND_TRQ_KEY, DEFAULT_HAND_TRQ.intValue());
	}

	private void setValueWaitOn(Integer waitOn) {
		model.set(HAND_WAIT_KEY, waitOn.intValue());
	}

	private Integer getValueWaitOn() {
		return model.get(HAND_WAIT_KEY, DEFAULT_HAND_WAIT.intValue());
	}

	private void setValueGripCheckOn(Integer gripOn) {
		model.set(HAND_GERR_KEY, gripOn.intValue());
	}

	/**
	 * Reports 0 while wait is off, whatever value is stored, so grip check is treated as off and
	 * its limits are sent as 0.
	 */
	private Integer getValueGripCheckOn() {
		if (getValueWaitOn().intValue() == 0) {
			return 0;
		} else {
			return model.get(HAND_GERR_KEY, DEFAULT_HAND_GERR.intValue());
		}
	}

	private void setValueGripErrorLower(Integer position) {
		model.set(HAND_GERR_L_KEY, position.intValue());
	}

	private Integer getValueGripErrorLower() {
		return model.get(HAND_GERR_L_KEY, DEFAULT_HAND_GERR_L.intValue());
	}

	private void setValueGripErrorUpper(Integer position) {
		model.set(HAND_GERR_U_KEY, position.intValue());
	}

	private Integer getValueGripErrorUpper() {
		return model.get(HAND_GERR_U_KEY, DEFAULT_HAND_GERR_U.intValue());
	}

	private void setValuePushPosition(Integer position) {
		model.set(HAND_PUPOS_KEY, position.intValue());
	}

	private Integer getValuePushPosition() {
		return model.get(HAND_PUPOS_KEY, DEFAULT_HAND_PUPOS.intValue());
	}

	private void setValuePushSpeed(Integer speed) {
		model.set(HAND_PUSPD_KEY, speed.intValue());
	}

	private Integer getValuePushSpeed() {
		return model.get(HAND_PUSPD_KEY, DEFAULT_HAND_PUSPD.intValue());
	}

	private void setValuePushTorque(Integer torque) {
		model.set(HAND_PUTRQ_KEY, torque.intValue());
	}

	private Integer getValuePushTorque() {
		return model.get(HAND_PUTRQ_KEY, DEFAULT_HAND_PUTRQ.intValue());
	}

	/**
	 * Always true, so generateScript always emits the alarm check.
	 */
	private boolean isAlarmOn() {
		return true;
	}

	private boolean isWaitOn() {
		if (getValueWaitOn().intValue() != 0) {
			return true;
		} else {
			return false;
		}
	}

	private boolean isGripCheckOn() {
		if (getValueGripCheckOn().intValue() != 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Checks the push-in values against each other and against the order position. A non-zero push
	 * position needs non-zero speed and torque. Outer grip (type 1) needs order position >= push
	 * position; for example, order 30 with push 40 fails. Inner grip (type 2) needs 100 - order >=
	 * push; for example, order 70 with push 40 fails because 30 < 40.
	 */
	private boolean isPushInDataOk() {
		Integer type = getValueReqType();
		Integer orderPos = getValueOrderPosition();
		Integer pushPos = getValuePushPosition();
		Integer pushSpd = getValuePushSpeed();
		Integer pushTrq = getValuePushTorque();

		if ((pushPos != 0) && (pushSpd == 0)) {
			return false;
		}

		if ((pushPos != 0) && (pushTrq == 0)) {
			return false;
		}

		if ((type == 1) && (orderPos < pushPos)) {
			return false;
		}

		if ((type == 2) && ((100 - orderPos) < pushPos)) {
			return false;
		}

		return true;
	}

	/**
	 * A range with the lower limit at 0 or the upper at 100 is open on that side and is always
	 * accepted. Otherwise lower must be strictly below upper; for example, 40 and 30 fail, and so
	 * do 40 and 40.
	 */
	private boolean isGripCheckRangeOk() {
		Integer posLow = getValueGripErrorLower();
		Integer posUpp = getValueGripErrorUpper();

		if ((posLow == 0) || (posUpp == 100)) {
			return true;
		}

		if (posLow < posUpp) {
			return true;
		} else {
			return false;
		}
	}

	private boolean isTestGripEnable() {
		boolean isInstOk = getInstallation().isDefined();
		if (!isInstOk) {
			return false;
		}

		return true;
	}

	/**
	 * The grip-check box is usable only with wait on and a grip type selected, since move (type 0)
	 * has nothing to check.
	 */
	private boolean isGripCheckSelectEnable() {
		Integer waitOn = getValueWaitOn();
		Integer reqType = getValueReqType();

		if (waitOn == 0) {
			return false;
		}

		if (reqType == 0) {
			return false;
		}

		return true;
	}

	private boolean isGripCheckSettingEnable() {
		Integer gripChkOn = getValueGripCheckOn();

		if (gripChkOn == 0) {
			return false;
		}

		return true;
	}

	private boolean isPushInSettingEnable() {
		Integer reqType = getValueReqType();

		if (reqType == 0) {
			return false;
		}

		return true;
	}

	/**
	 * Hand models 2 and 3 are limited to 100 percent speed and every other model to 400 percent.
	 * For example, 150 percent fails on model 2 and passes on model 1.
	 */
	private boolean isOrderSpeedDataOk() {
		Integer model = getValueModel();
		Integer speedPercent = getValueOrderSpeed();
		Integer speedPercentLimit;

		if ((model == 2) || (model == 3)) {
			speedPercentLimit = 100;
		} else {
			speedPercentLimit = 400;
		}

		if (speedPercent > speedPercentLimit) {
			return false;
		}

		return true;
	}

	private Integer getValueModel() {
		return getInstallation().getHandModelNumber();
	}

	/**
	 * Sends the order position minus the signed push position, clamped to 0 to 100 and multiplied
	 * by 10. For example, order 60 with push 10 gives 500 for an outer grip and 700 for an inner
	 * grip.
	 */
	private Integer getPermillOrderPosition() {
		Integer posPercent = getCalcValueOrderPosition();
		return (posPercent * 10);
	}

	/**
	 * Converts speed percent to a move time: 100000 / speed, using integer division. For example,
	 * 100 gives 1000 ms, 400 gives 250 ms and 300 gives 333 ms. A speed of 0 or less keeps 10000
	 * ms and avoids dividing by zero.
	 */
	private Integer getMsecOrderTime() {
		Integer msec = 10000;
		Integer spdPercent = getValueOrderSpeed();
		if (spdPercent > 0) {
			msec = (100000 / spdPercent);
		}
		return msec;
	}

	private Integer getPermillOrderTorque() {
		Integer trqPercent = getValueOrderTorque();
		return (trqPercent * 10);
	}

	/**
	 * Both limits are sent as 0 while grip check is off, whatever the stored limits are.
	 */
	private Integer getPermillGripErrorLower() {
		if (getValueGripCheckOn().intValue() == 0) {
			return 0;
		} else {
			Integer posPercent = getValueGripErrorLower();
			return (posPercent * 10);
		}
	}

	private Integer getPermillGripErrorUpper() {
		if (getValueGripCheckOn().intValue() == 0) {
			return 0;
		} else {
			Integer posPercent = getValueGripErrorUpper();
			return (posPercent * 10);
		}
	}

	/**
	 * For an inner grip the push position is negative here, so for example a push of 10 is sent as
	 * -100.
	 */
	private Integer getPermillPushPosition() {
		Integer posPercent = getCalcValuePushPosition();
		return (posPercent * 10);
	}

	private Integer getPermillPushSpeed() {
		Integer spdPercent = getCalcValuePushSpeed();
		return (spdPercent * 10);
	}

	private Integer getPermillPushTorque() {
		Integer trqPercent = getCalcValuePushTorque();
		return (trqPercent * 10);
	}

	private void updateOrderSpeed() {
		Integer menu = getValueMenu();

		// Only the basic menu forces speed; in the advanced menu the stored speed is kept.
		if (menu == 0) {
			setValueOrderSpeed(100);
			view.setTextFieldOrderSpeed(getValueOrderSpeed().toString());
		}
	}

	private void updateGripCheckRange(Integer orderPos) {
		// Stores the new limits first so that the fields and warnings below show them.
		calcValueGripCheckRange(orderPos);

		view.setTextFieldGripErrorLower(getValueGripErrorLower().toString());
		view.setTextFieldGripErrorUpper(getValueGripErrorUpper().toString());

		view.setWarning(!isGripCheckRangeOk(), !isPushInDataOk());
	}

	private void updateGripCheckEnable() {
		Integer wait = getValueWaitOn();
		Integer type = getValueReqType();

		// Wait off or type move both force grip check off in the model and the view, and the box
		// is disabled.
		if (wait == 0) {
			setValueGripCheckOn(0);
			view.setGripChkOnOffCheck(0);
			view.setGripChkOnOffText(0);
			view.setGripCheckBoxEnabled(false);
		} else {
			if (type == 0) {
				setValueGripCheckOn(0);
				view.setGripChkOnOffCheck(0);
				view.setGripChkOnOffText(0);
				view.setGripCheckBoxEnabled(false);
			} else {
				view.setGripCheckBoxEnabled(true);
			}
		}

		// Reads the value after the forcing above, so the settings enable state matches the final
		// grip-check state.
		Integer grip = getValueGripCheckOn();

		if (grip == 0) {
			view.setGripChkSettingEnabled(false);
		} else {
			view.setGripChkSettingEnabled(true);
		}
	}

	private void updatePushInData() {
		Integer menu = getValueMenu();
		Integer type = getValueReqType();

		// Advanced grip types keep the user's push-in values; otherwise they go back to the
		// defaults 0, 20 and 20.
		if ((menu == 0) || (type == 0)) {
			setValuePushPosition(DEFAULT_HAND_PUPOS);
			setValuePushSpeed(DEFAULT_HAND_PUSPD);
			setValuePushTorque(DEFAULT_HAND_PUTRQ);

			view.setTextFieldPushPosition(getValuePushPosition().toString());
			view.setTextFieldPushSpeed(getValuePushSpeed().toString());
			view.setTextFieldPushTorque(getValuePushTorque().toString());

			view.setWarning(!isGripCheckRangeOk(), !isPushInDataOk());
		}
	}

	/**
	 * Push-in fields can be edited only in the advanced menu with a grip type selected.
	 */
	private void updatePushInEnable() {
		Integer menu = getValueMenu();
		Integer type = getValueReqType();

		if ((menu == 0) || (type == 0)) {
			view.setPushInSettingEnabled(false);
		} else {
			view.setPushInSettingEnabled(true);
		}
	}

	private Integer getCalcValueOrderPosition() {
		Integer posPercent = getValueOrderPosition();
		Integer pushPosPercent = getCalcValuePushPosition();

		// Subtracting a negative inner-grip push adds to the position, so the clamp to 0 to 100
		// covers both directions.
		posPercent = (posPercent - pushPosPercent);

		if (posPercent < 0) posPercent = 0;
		if (posPercent > 100) posPercent = 100;
		return posPercent;
	}

	private Integer getCalcValuePushPosition() {
		Integer menu = getValueMenu();
		Integer type = getValueReqType();
		Integer pushPos = getValuePushPosition();

		// In the basic menu or in move mode no push-in is applied, whatever value is stored.
		if ((menu == 0) || (type == 0)) {
			pushPos = 0;
		} else {
			// inner grip pushes in the opposite direction
			if (type == 2) {
				pushPos = pushPos * -1;
			}
		}
		return pushPos;
	}

	/**
	 * Zero in the basic menu or in move mode, so the daemon receives no push speed then.
	 */
	private Integer getCalcValuePushSpeed() {
		Integer menu = getValueMenu();
		Integer type = getValueReqType();
		Integer pushSpd = getValuePushSpeed();

		if ((menu == 0) || (type == 0)) {
			pushSpd = 0;
		}
		return pushSpd;
	}

	/**
	 * Zero in the basic menu or in move mode, matching getCalcValuePushSpeed.
	 */
	private Integer getCalcValuePushTorque() {
		Integer menu = getValueMenu();
		Integer type = getValueReqType();
		Integer pushTrq = getValuePushTorque();

		if ((menu == 0) || (type == 0)) {
			pushTrq = 0;
		}
		return pushTrq;
	}

	/**
	 * Builds a grip-check range around the order position with a 5 percent margin. An outer grip
	 * gets [pos-5, 100] and an inner grip gets [0, pos+5], clamped to 0 to 100. For example, outer
	 * at 3 gives [0, 100] and inner at 97 gives [0, 100]. Move gets [0, 0].
	 */
	private void calcValueGripCheckRange(Integer orderPos) {
		Integer posLow;
		Integer posUpp;
		Integer type = getValueReqType();

		if (type == 1) {
			posLow = orderPos - 5;
			posUpp = 100;
		} else if (type == 2) {
			posLow = 0;
			posUpp = orderPos + 5;
		} else {
			posLow = 0;
			posUpp = 0;
		}

		if (posLow < 0) posLow = 0;
		if (posUpp > 100) posUpp = 100;
		setValueGripErrorLower(posLow);
		setValueGripErrorUpper(posUpp);
	}

	private RobotHandInstallationNodeContribution getInstallation() {
		return apiProvider.getProgramAPI().getInstallationNode(RobotHandInstallationNodeContribution.class);
	}

	/**
	 * Each daemon setter catches any exception and shows "<Daemon disconnected>" in the status
	 * label instead of failing, so the caller carries on with its next call.
	 */
	private void setDaemonHandPos(String text) {
		try {
			getInstallation().getXmlRpcDaemonInterface().setHandPos(text);
		} catch (Exception e) {
			System.err.println("Could not retrieve essential data from the daemon process for the preview.");
			String message = "<Daemon disconnected>";
			view.setTextLabelHandStatus(message);
		}
	}

	private void setDaemonHandTime(String text) {
		try {
			getInstallation().getXmlRpcDaemonInterface().setHandTime(text);
		} catch (Exception e) {
			System.err.println("Could not retrieve essential data from the daemon process for the preview.");
			String message = "<Daemon disconnected>";
			view.setTextLabelHandStatus(message);
		}
	}

	private void setDaemonHandTrq(String text) {
		try {
			getInstallation().getXmlRpcDaemonInterface().setHandTrq(text);
		} catch (Exception e) {
			System.err.println("Could not retrieve essential data from the daemon process for the preview.");
			String message = "<Daemon disconnected>";
			view.setTextLabelHandStatus(message);
		}
	}

	private void setDaemonHandGripCheckLower(String text) {
		try {
			getInstallation().getXmlRpcDaemonInterface().setHandGripErrorLower(text);
		} catch (Exception e) {
			System.err.println("Could not retrieve essential data from the daemon process for the preview.");
			String message = "<Daemon disconnected>";
			view.setTextLabelHandStatus(message);
		}
	}

	private void setDaemonHandGripCheckUpper(String text) {
		try {
			getInstallation().getXmlRpcDaemonInterface().setHandGripErrorUpper(text);
		} catch (Exception e) {
			System.err.println("Could not retrieve essential data from the daemon process for the preview.");
			String message = "<Daemon disconnected>";
			view.setTextLabelHandStatus(message);
		}
	}

	private void setDaemonHandPushPos(String text) {
		try {
			getInstallation().getXmlRpcDaemonInterface().setHandPushPos(text);
		} catch (Exception e) {
			System.err.println("Could not retrieve essential data from the daemon process for the preview.");
			String message = "<Daemon disconnected>";
			view.setTextLabelHandStatus(message);
		}
	}

	private void setDaemonHandPushSpd(String text) {
		try {
			getInstallation().getXmlRpcDaemonInterface().setHandPushSpd(text);
		} catch (Exception e) {
			System.err.println("Could not retrieve essential data from the daemon process for the preview.");
			String message = "<Daemon disconnected>";
			view.setTextLabelHandStatus(message);
		}
	}

	private void setDaemonHandPushTrq(String text) {
		try {
			getInstallation().getXmlRpcDaemonInterface().setHandPushTrq(text);
		} catch (Exception e) {
			System.err.println("Could not retrieve essential data from the daemon process for the preview.");
			String message = "<Daemon disconnected>";
			view.setTextLabelHandStatus(message);
		}
	}

	/**
	 * Applies the parameters sent before it; doClickedTestGrip calls it before operateDaemonHand.
	 */
	private void updateDaemonHand(String text) {
		try {
			getInstallation().getXmlRpcDaemonInterface().updateHand(text);
		} catch (Exception e) {
			System.err.println("Could not retrieve essential data from the daemon process for the preview.");
			String message = "<Daemon disconnected>";
			view.setTextLabelHandStatus(message);
		}
	}

	private void operateDaemonHand(String text) {
		try {
			getInstallation().getXmlRpcDaemonInterface().operateHand(text);
		} catch (Exception e) {
			System.err.println("Could not retrieve essential data from the daemon process for the preview.");
			String message = "<Daemon disconnected>";
			view.setTextLabelHandStatus(message);
		}
	}

	/**
	 * The language pack supplies the text set for the localization read in the constructor.
	 */
	private TextResource getTextResource() { return languagePack.getTextResource(); }

}
