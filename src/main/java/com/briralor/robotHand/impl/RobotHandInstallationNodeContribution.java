/*
 * Keeps the robot hand's serial link and tool I/O settings in the installation DataModel, shows
 * them in the view, and sends them to a local daemon over XML-RPC on port 40405. The constructor
 * starts or stops that daemon on a background thread and registers the hand's script functions
 * when communication is selected. openView fills labels and values, then starts a one-second timer
 * that closeView cancels. View callbacks (doChanged*, on*) write the model, refresh the view's
 * enable and warning state, and call daemon* wrappers that catch every exception and show a
 * disconnected label. generateScript emits the XML-RPC proxy and, when communication is selected,
 * a connection check plus wrapper functions named like the registered ones.
 */
package com.briralor.robotHand.impl;

import com.briralor.robotHand.i18n.LanguagePack;
import com.briralor.robotHand.i18n.TextResource;
import com.ur.urcap.api.contribution.DaemonContribution;
import com.ur.urcap.api.contribution.InstallationNodeContribution;
import com.ur.urcap.api.contribution.installation.CreationContext;
import com.ur.urcap.api.contribution.installation.InstallationAPIProvider;
import com.ur.urcap.api.domain.InstallationAPI;
import com.ur.urcap.api.domain.URCapInfo;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.function.Function;
import com.ur.urcap.api.domain.function.FunctionException;
import com.ur.urcap.api.domain.function.FunctionModel;
import com.ur.urcap.api.domain.script.ScriptWriter;
import com.ur.urcap.api.domain.userinteraction.inputvalidation.InputValidationFactory;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputCallback;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputFactory;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardTextInput;

import java.awt.EventQueue;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Installation node for the robot hand: holds the communication and tool I/O settings,
 * talks to the daemon over XML-RPC and generates the installation script.
 */
public class RobotHandInstallationNodeContribution implements InstallationNodeContribution {
	/**
	 * Used both as the script variable assigned by assignXmlRpc and as the receiver of every
	 * generated daemon call, so all generated lines depend on that assignment coming first.
	 */
	private static final String XMLRPC_VARIABLE = "arh_daemon_swing";    //変数名と同一
	private static final String ENABLED_KEY = "enabled";

	/**
	 * Shared by the Java-side XML-RPC client and the URL written into the script, so both reach
	 * the same daemon listener.
	 */
	public static final int PORT = 40405;

	private DataModel model;
	private final RobotHandInstallationNodeView view;
	private final RobotHandDaemonService daemonService;

	private XmlRpcMyDaemonInterface xmlRpcDaemonInterface;
	private Timer uiTimer;
	/**
	 * Set by the daemon-start thread and read by the timer task on the event thread, so UI
	 * refreshes skip while the daemon is being brought up.
	 */
	private boolean pauseTimer = false;

	private final LanguagePack languagePack;
	private final InstallationAPI installationAPI;
	/**
	 * Compared with the providing URCap's symbolic name in removeFunction, so only functions this
	 * URCap registered are ever removed.
	 */
	private static final String SYMBOLICNAME="com.briralor.ShinanoARH";
	/**
	 * Each name is registered in the function model by updateShowFunction and defined by
	 * generateScriptFunctions; the two must agree or a listed function would have no definition.
	 */
	private static final String FUNCTIONNAME_GETPOS="arh_get_position";
	private static final String FUNCTIONNAME_GETTRQ="arh_get_torque";
	private static final String FUNCTIONNAME_GETCELS="arh_get_temperature_c";
	private static final String FUNCTIONNAME_ISALARM="arh_is_alarm";
	private static final String FUNCTIONNAME_ISGRIPERR="arh_is_grip_error";
	private static final String FUNCTIONNAME_ISREADY="arh_is_ready";
	private static final String FUNCTIONNAME_GETENC="arh_get_encoder";
	private static final String FUNCTIONNAME_MOVE="arh_move";
	private static final String FUNCTIONNAME_MOVEWAIT="arh_move_and_wait";
	private static final String FUNCTIONNAME_MOVEPOS="arh_move_pos";
	private static final String FUNCTIONNAME_MOVEWAITPOS="arh_move_and_wait_pos";
	private static final String FUNCTIONNAME_STOP="arh_stop";
	private static final String FUNCTIONNAME_SETSPD="arh_set_speed";
	private static final String FUNCTIONNAME_SETTRQ="arh_set_torque";
	private static final String FUNCTIONNAME_SETGRIP="arh_set_grip_check_range";
	private static final String FUNCTIONNAME_SETPUSH="arh_set_push_in";
	/**
	 * Argument names shown for the registered functions; the generated definitions take the same
	 * arguments positionally as p1, p2, p3.
	 */
	private static final String PAR_POS="pos";
	private static final String PAR_SPD="spd";
	private static final String PAR_TRQ="trq";
	private static final String PAR_WIDTH="pos_width";
	private static final String PAR_LOWER="pos_lower";
	private static final String PAR_UPPER="pos_upper";
	private KeyboardInputFactory keyboardInputFactory;
	private final InputValidationFactory inputValidationFactory;	

	/**
	 * Every getter below reads its key with the matching default, so a new installation behaves as
	 * if these values were stored.
	 */
	private static final String HAND_MODEL_KEY = "handModel";
	private static final Integer DEFAULT_HAND_MODEL = 0;

	private static final String COMM_SEL_KEY = "commSel";
	/**
	 * Zero means communication is off; isCommEnable, generateScript and the load/save rules all
	 * test for nonzero.
	 */
	private static final Integer DEFAULT_COMM_SEL = 0;

	private static final String DEVICE_SEL_KEY = "devSel";
	private static final Integer DEFAULT_DEVICE_SEL = 0;

	private static final String SERIAL_FD_KEY = "serialFd";
	private static final String DEFAULT_SERIAL_FD = "/dev/ttyTool";

	private static final String BAUDRATE_KEY = "baudRate";
	/**
	 * Index into getBaudrate's switch; 4 has no case there, so the default yields "115200".
	 */
	private static final Integer DEFAULT_BAUDRATE = 4;

	private static final String SLAVE_ID_KEY = "slaveId";
	/**
	 * Zero-based index; getSlaveID adds one, so the default is sent as slave "1".
	 */
	private static final Integer DEFAULT_SLAVE_ID = 0;

	private static final String TOOL_SEL_KEY = "toolSel";
	/**
	 * Nonzero means tool I/O is in use, so new installations start with it on.
	 */
	private static final Integer DEFAULT_TOOL_SEL = 1;

	private static final String IO_DI1_KEY = "IoDIn1";
	/**
	 * Per convPortIdStringIn and convPortIdStringOut, the defaults map to SEL0 and ALM_RST for
	 * channels 1 and 2, and GRIP_ERR and ALARM for channels 3 and 4.
	 */
	private static final Integer DEFAULT_IO_DI1 = 5;

	private static final String IO_DI2_KEY = "IoDIn2";
	private static final Integer DEFAULT_IO_DI2 = 4;

	private static final String IO_DO3_KEY = "IoDOut3";
	private static final Integer DEFAULT_IO_DO3 = 3;

	private static final String IO_DO4_KEY = "IoDOut4";
	private static final Integer DEFAULT_IO_DO4 = 2;

	/**
	 * Used as the popup title as is, while the popup message comes from the localized text
	 * resource.
	 */
	private static final String popupTitle = "robot hand failure";

	//コンストラクタです
	// @param apiProvider the API provider that hooks up to the URCap framework.
	// @param view the view associated with the contributed node (looked up by the factory).
	// @param model the model of the contributed node.
	// @param daemonService the service that manages the daemon process for this URCap.
	// @param context the context that can be used to configure the contribution.
	public RobotHandInstallationNodeContribution(InstallationAPIProvider apiProvider, RobotHandInstallationNodeView view,
												 DataModel model, RobotHandDaemonService daemonService, CreationContext context) {
		this.keyboardInputFactory= apiProvider.getUserInterfaceAPI().getUserInteraction().getKeyboardInputFactory();
		this.inputValidationFactory = apiProvider.getUserInterfaceAPI().getUserInteraction().getInputValidationFactory();
		this.view = view;
		this.model = model;
		this.daemonService = daemonService;

		// The client always targets the loopback address, since the daemon runs on the same
		// controller.
		xmlRpcDaemonInterface = new XmlRpcMyDaemonInterface("127.0.0.1", PORT);
		
		// Returns at once; the daemon start or stop continues on its own thread, so construction
		// does not wait for it.
		applyDesiredDaemonStatus();

		languagePack = new LanguagePack(apiProvider.getSystemAPI().getSystemSettings().getLocalization());
		
		installationAPI = apiProvider.getInstallationAPI();
		
		// check enable communication
		if (isCommEnable()) {	// is enable
			// Registers the functions at load time so a saved installation with communication on
			// offers them before the view is opened; removal only happens through
			// doChangedEnableComm.
			updateShowFunction(true);
		}
	}

	public void openView() {

		// Labels are set from the current localization each time the view opens.
		view.setTextLabelTabProduct(getTextResource().product());
		view.setTextLabelTabCommunication(getTextResource().communication());
		view.setTextLabelTabToolIO(getTextResource().toolIO());
		view.setTextLabelHandName(getTextResource().handName());
		view.setTextButtonRS485on(getTextResource().rs485on());
		view.setTextButtonRS485off(getTextResource().rs485off());
		view.setTextChkBoxUseUSB(getTextResource().useUSB());
		view.setTextLabelSlaveID(getTextResource().slaveID());
		view.setTextButtonCommCheck(getTextResource().commCheck());
		view.setTextButtonToolIOon(getTextResource().toolOn());
		view.setTextButtonToolIOoff(getTextResource().toolOff());
		view.setTextLabelToolOutput0(getTextResource().toolOutput0());
		view.setTextLabelToolOutput1(getTextResource().toolOutput1());
		view.setTextLabelToolInput0(getTextResource().toolInput0());
		view.setTextLabelToolInput1(getTextResource().toolInput1());
		view.setTextButtonToolLoad(getTextResource().load());
		view.setTextButtonToolSave(getTextResource().save());

		//内容のセット処理初回
		view.setModelNameCombo(getHandModelID());

		// The same selection drives both the radio state and which controls are enabled.
		view.setCommSelectRadio(getCommSelect());
		view.setCommSelectEnable(getCommSelect());
		view.setSerialDeviceCheck(getSerialDeviceSelect());	
		view.setSerialFdText(getSerialFdName());	
		view.setBaudrateCombo(getBaudrateNumber());
		view.setSlaveIdCombo(getSlaveIdNumber());

		view.setToolSelectRadio(getToolSelect());
		view.setToolSelectEnable(getToolSelect());

		view.setPortIn1Combo(getPortIdNumber(1));
		view.setPortIn2Combo(getPortIdNumber(2));
		view.setPortOut3Combo(getPortIdNumber(3));
		view.setPortOut4Combo(getPortIdNumber(4));
		// Button and warning states follow the same rules doChangedPortID and
		// setEnableLoadSaveToolIo apply later, so they match from the first display.
		view.setPortLoadSaveButton(isEnableLoadToolIo(), isEnableSaveToolIo());
		view.setWarningPortOut(!isToolInOk());
		view.setWarningPortIn(!isToolOutOk());
		view.setWarningPortMessage(!isToolInOk() || !isToolOutOk());

		// A daemon timer thread, so it never keeps the JVM alive; a new one is created on every
		// openView and must be cancelled by closeView.
		uiTimer = new Timer(true);
		uiTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				// The timer thread only schedules; the work runs on the Swing event thread because
				// it touches the view.
				EventQueue.invokeLater(new Runnable() {

					@Override
					public void run() {
						if (!pauseTimer) {
							updateUI();
						}
					}

				});
			}
		}, 0, 1000);
	}

	/**
	 * Guarded because closeView may run without a preceding openView.
	 */
	public void closeView() {
		if (uiTimer != null) {
			uiTimer.cancel();
		}
	}

	/**
		インストールのスクリプトを出力します
		通信が有効な場合、スレーブIDとボーレートを設定し、ハンドと通信できるかを確認します
		また、ロボットハンドを動作させる関数を出力します
	*/
	public void generateScript(ScriptWriter writer) {

		// Always emitted, even with communication off, because the variable must exist before any
		// generated call uses it.
		assignXmlRpc(writer);
		if (getCommSelect() != 0) {
			generateScriptComm(writer);
		}
		if (getCommSelect() != 0 ) {
			generateScriptFunctions(writer);
		}

	}
	
	/**
		通信可能かチェックするスクリプトです
		ハンドの状態が取得できない場合はポップアップを表示します
	*/
	private void generateScriptComm(ScriptWriter writer) {

		// Localized message inserted between script quotes in the popup below.
		String mesCommFail = getTextResource().popupCommFail();

		// Logs the 1-based slave ID and the device path to the controller log before the link is
		// opened.
		writer.appendLine("textmsg(\"Slave ID: " + getSlaveID() + "\")");
		writer.appendLine("textmsg(\"Serial device: " + getSerialFdName() + "\")");

		// Slave ID and baud rate are sent before open_comm so the daemon opens the port with them;
		// all three are passed as quoted strings.
		writer.appendLine(XMLRPC_VARIABLE + ".set_slvid(\"" + getSlaveID() + "\")");
		writer.appendLine(XMLRPC_VARIABLE + ".set_brate(\"" + getBaudrate() + "\")");
		writer.appendLine(XMLRPC_VARIABLE + ".open_comm(\"" + getSerialFdName() + "\")");
		// One status read tests the link; the daemon's literal "failure" shows a blocking popup,
		// any other text lets the program go on.
		writer.assign("command_check", XMLRPC_VARIABLE + ".get_hand_stts()");
		writer.ifCondition("command_check == \"failure\"");
		writer.appendLine("popup(\"" + mesCommFail + "\", \"" + popupTitle + "\", False, True, blocking=True)" );
		writer.end();
	}

	/**
		ロボットハンドを動作させる関数のスクリプトです
	*/
	private void generateScriptFunctions(ScriptWriter writer){
		// Every wrapper is a three-line def that returns the daemon call unchanged, apart from the
		// scaling on position and torque.
		String funcText;

/* get */

		funcText = XMLRPC_VARIABLE + ".get_current_therm()";
		writer.appendLine( "def " + FUNCTIONNAME_GETCELS + "():");
		writer.appendLine( "return " + funcText);
		writer.appendLine( "end");

		// Position and torque are the daemon's values divided by 10, so a raw 250 is returned as
		// 25.
		funcText = XMLRPC_VARIABLE + ".get_current_pos() / 10";
		writer.appendLine( "def " + FUNCTIONNAME_GETPOS + "():");
		writer.appendLine( "return " + funcText);
		writer.appendLine( "end");

		funcText = XMLRPC_VARIABLE + ".get_current_trq() / 10";
		writer.appendLine( "def " + FUNCTIONNAME_GETTRQ + "():");
		writer.appendLine( "return " + funcText);
		writer.appendLine( "end");

		funcText = XMLRPC_VARIABLE + ".get_current_enc()";
		writer.appendLine( "def " + FUNCTIONNAME_GETENC + "():");
		writer.appendLine( "return " + funcText);
		writer.appendLine( "end");

/* state */

		funcText = XMLRPC_VARIABLE + ".is_hand_alarm()";
		writer.appendLine( "def " + FUNCTIONNAME_ISALARM + "():");
		writer.appendLine( "return " + funcText);
		writer.appendLine( "end");

		funcText = XMLRPC_VARIABLE + ".is_grip_error()";
		writer.appendLine( "def " + FUNCTIONNAME_ISGRIPERR + "():");
		writer.appendLine( "return " + funcText);
		writer.appendLine( "end");

		funcText = XMLRPC_VARIABLE + ".is_hand_ready()";
		writer.appendLine( "def " + FUNCTIONNAME_ISREADY + "():");
		writer.appendLine( "return " + funcText);
		writer.appendLine( "end");

/* move */

		funcText = XMLRPC_VARIABLE + ".move(p1, p2)";
		// Both move forms take two arguments, registered as pos and trq; the _pos forms take only
		// the position.
		writer.appendLine( "def " + FUNCTIONNAME_MOVE + "(p1, p2):");
		writer.appendLine( "return " + funcText);
		writer.appendLine( "end");

		funcText = XMLRPC_VARIABLE + ".move_and_wait(p1, p2)";
		writer.appendLine( "def " + FUNCTIONNAME_MOVEWAIT + "(p1, p2):");
		writer.appendLine( "return " + funcText);
		writer.appendLine( "end");

		funcText = XMLRPC_VARIABLE + ".move_pos(p1)";
		writer.appendLine( "def " + FUNCTIONNAME_MOVEPOS + "(p1):");
		writer.appendLine( "return " + funcText);
		writer.appendLine( "end");

		funcText = XMLRPC_VARIABLE + ".move_and_wait_pos(p1)";
		writer.appendLine( "def " + FUNCTIONNAME_MOVEWAITPOS + "(p1):");
		writer.appendLine( "return " + funcText);
		writer.appendLine( "end");

		funcText = XMLRPC_VARIABLE + ".stop_move()";
		writer.appendLine( "def " + FUNCTIONNAME_STOP + "():");
		writer.appendLine( "return " + funcText);
		writer.appendLine( "end");

		funcText = XMLRPC_VARIABLE + ".set_move_target_spd(p1)";
		writer.appendLine( "def " + FUNCTIONNAME_SETSPD + "(p1):");
		writer.appendLine( "return " + funcText);
		writer.appendLine( "end");

		funcText = XMLRPC_VARIABLE + ".set_move_target_trq(p1)";
		writer.appendLine( "def " + FUNCTIONNAME_SETTRQ + "(p1):");
		writer.appendLine( "return " + funcText);
		writer.appendLine( "end");

		funcText = XMLRPC_VARIABLE + ".set_move_grip_err_range(p1, p2)";
		writer.appendLine( "def " + FUNCTIONNAME_SETGRIP + "(p1, p2):");
		writer.appendLine( "return " + funcText);
		writer.appendLine( "end");

		// Three arguments, registered as pos_width, spd and trq in that order.
		funcText = XMLRPC_VARIABLE + ".set_move_push_in_data(p1, p2, p3)";
		writer.appendLine( "def " + FUNCTIONNAME_SETPUSH + "(p1, p2, p3):");
		writer.appendLine( "return " + funcText);
		writer.appendLine( "end");

	}
	
	private void updateUI() {
	}

	public void onStartClick() {

		// The flag is saved in the model, so the constructor applies the same state when the
		// installation is loaded again.
		model.set(ENABLED_KEY, true);
		applyDesiredDaemonStatus();
	}

	public void onStopClick() {

		model.set(ENABLED_KEY, false);
		applyDesiredDaemonStatus();
	}

	private void applyDesiredDaemonStatus() {

		// The work runs on its own thread so the constructor and button handlers do not block for
		// up to 5 s while the daemon starts. The threads take turns, and each reads the enabled
		// flag when its turn comes, so the last one applies the last click.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Locking on the shared daemonService makes these threads run one after another
				// instead of starting and stopping at once.
				synchronized (daemonService) {
					if (isDaemonEnabled()) {
						try {
							// Pause UI updates while waiting for the daemon
							pauseTimer = true;
							// Gives the daemon up to 5000 ms to start and answer.
							awaitDaemonRunning(5000); // milliseconds
						} catch (Exception e) {
							// Any failure, including an interrupt, is only logged; the finally
							// block still resumes UI updates.
							System.err.println("Could not set the title in the daemon process.");
						} finally {
							pauseTimer = false;
						}
					} else {
						// Stop is requested without waiting for the daemon to reach a stopped
						// state.
						daemonService.getDaemon().stop();
					}
				}
			}



		}).start();
	}

	private void awaitDaemonRunning(long timeOutMilliSeconds) throws InterruptedException {

		daemonService.getDaemon().start();
		// The deadline is in nanoseconds: 5000 ms × 1,000,000 = 5,000,000,000 ns from now.
		long endTime = System.nanoTime() + timeOutMilliSeconds * 1000 * 1000;
		// Polls every 100 ms, about 50 times at most, until the daemon reports RUNNING and answers
		// XML-RPC; on timeout it returns without error.
		while (System.nanoTime() < endTime && (daemonService.getDaemon().getState() != DaemonContribution.State.RUNNING
				|| !xmlRpcDaemonInterface.isReachable())) {
			Thread.sleep(100);
		}
	}

	public void onCheckCommand() {

		daemonCheckCommand();
	}

	public void onOpenCommunication() {

		// On a failed query this holds "<Daemon disconnected>", which differs from the model's
		// path, so an open is attempted.
		String portDaemon = daemonGetCommPortName();
		String portName = getSerialFdName();

		// Reopens only when the daemon's port differs from the model, so repeating the same path
		// does not reset the link.
		if(!portName.equals(portDaemon)) {
			daemonOpenCommunication();
		}
	}
	public void onSelectBaudrate() {

		daemonSelectBaudrate();
	}
	public void onSelectSlaveID() {

		daemonSelectSlaveID();
	}

	public void onLoadHandPorts() {
		// The four channels are read only after loadHandDio reports success; its failure leaves
		// the model unchanged.
		if (daemonLoadHandPortsParams()) {
			daemonLoadHandPortsGet1();
			daemonLoadHandPortsGet2();
			daemonLoadHandPortsGet3();
			daemonLoadHandPortsGet4();
		}
	}
	public void onSaveHandPorts() {
		// All four channels are sent first, then saveHandDio; writeMemory runs only if that save
		// succeeds.
		daemonSaveHandPortsSet1();
		daemonSaveHandPortsSet2();
		daemonSaveHandPortsSet3();
		daemonSaveHandPortsSet4();
		if (daemonSaveHandPortsParams()) {
			daemonSaveHandPortsMemory();
		}
	}

	public KeyboardTextInput getInputForTextFdName(){	
		KeyboardTextInput keyboardInput = keyboardInputFactory.createStringKeyboardInput();
		// Accepts 1 to 255 characters, so the keyboard cannot submit an empty path.
		keyboardInput.setErrorValidator(inputValidationFactory.createStringLengthValidator(1,255));
		keyboardInput.setInitialValue(getSerialFdName());	
		return keyboardInput;
	}
	
	public KeyboardInputCallback<String> getCallbackForTextFieldFdName() {
		return new KeyboardInputCallback<String>() {
			@Override
			public void onOk(String value) {
				// The model value is echoed back to the field, then the link is reopened if the
				// daemon's port differs.
				setSerialFdName(value);				
				view.setSerialFdText(getSerialFdName());
				onOpenCommunication();
			}
		};
	}

	//Method

	public boolean isDefined() {
		// True only when communication is selected and the daemon reports RUNNING.
		return (isCommEnable() && getDaemonState() == DaemonContribution.State.RUNNING);
	}
	public boolean isCommEnable() {
		return (getCommSelect() != 0);
	}
	public boolean isToolEnable(){
		// Requires tool I/O selected and both port checks passing, the same checks that enable
		// Save.
		return (getToolSelect() != 0 && isToolOutOk() && isToolInOk());
	}
	/**
	 * Only channels 1 and 2 are checked; any other channel keeps id 0 and returns false.
	 */
	public boolean isSelInput(int ch) {
		int id = 0;
		if (ch == 1) {
			id = getPortIdNumber(1);
		} else if(ch == 2) {
			id = getPortIdNumber(2);
		}
		// Ids 5 to 7 map to SEL0, SEL1 and SEL2 in convPortIdStringIn, so true means the channel
		// is one of those.
		if (id != 5 && id != 6 && id != 7) {
			return false;
		}
		return true;
	}
	/**
	 * Returns which of channels 3 and 4 holds id 3 (GRIP_ERR) as 0 or 1, checking channel 3 first,
	 * or -1 if neither does; e.g. defaults 3 and 2 give 0.
	 */
	public Integer getIoGripError() {
		int toolin0 = getPortIdNumber(3);
		int toolin1 = getPortIdNumber(4);
		if (toolin0 == 3) {
			return 0;
		} else if (toolin1 == 3) {
			return 1;
		}
		return -1;
	}
	/**
	 * Same lookup for id 2 (ALARM); with defaults 3 and 2 it returns 1.
	 */
	public Integer getIoAlarm() {
		int toolin0 = getPortIdNumber(3);
		int toolin1 = getPortIdNumber(4);
		if (toolin0 == 2) {
			return 0;
		} else if (toolin1 == 2) {
			return 1;
		}
		return -1;
	}
	public Integer getHandModelNumber() {
		return getHandModelID();
	}

	//DoChange

	public void doChangedModelNameID(int id){

		setHandModelID(id);

	}
	public void doChangedEnableComm(int sel) {
		// Written straight to the model, then the view, button state and registered script
		// functions follow the new selection.
		model.set(COMM_SEL_KEY, sel);
		view.setCommSelectEnable(sel);
		if (sel == 0) {
			// Clears any stale check result when communication is turned off.
			view.setCommCheckLabel("");
		}
		setEnableLoadSaveToolIo();

		if (sel == 0) {
			updateShowFunction(false);
		} else {
			updateShowFunction(true);
		}
	}
	public void doChangedBaudrateID(int id){

		setBaudrateID(id);

	}

	/**
	 * Returns early when the selection is unchanged, so a hand-typed path is not replaced by the
	 * fixed one.
	 */
	public void doChangedSelectDevice(int selUSB){
		int selPrev = getSerialDeviceSelect();
		if(selUSB == selPrev) {
			return;
		}
		// Each device choice sets a fixed path: 0 gives /dev/ttyTool, any other value /dev/ttyUSB0
		// with the stored choice set to 1.
		if(selUSB == 0) {
			setSerialDeviceSelect(0);
			setSerialFdName("/dev/ttyTool");
		} else {
			setSerialDeviceSelect(1);
			setSerialFdName("/dev/ttyUSB0");
		}
		view.setSerialDeviceCheck(selUSB);
		view.setSerialFdText(getSerialFdName());
		// Reopens the link on the new path through the same port comparison as the text field
		// callback.
		onOpenCommunication();
	}

	public void doChangedSlaveID(int id){

		setSlaveID(id);

	}

	public void doChangedEnableToolIo(int sel) {
		model.set(TOOL_SEL_KEY, sel);
		view.setToolSelectEnable(sel);
		if (sel == 0) {
			// Clears any stale load/save result when tool I/O is turned off.
			view.setToolCheckLabel("");
		}
		setEnableLoadSaveToolIo();
	}

	//Script
	public String getXMLRPCVariable() {
		return XMLRPC_VARIABLE;
	}

	public XmlRpcMyDaemonInterface getXmlRpcDaemonInterface() {
		return xmlRpcDaemonInterface;
	}

	public void assignXmlRpc(ScriptWriter writer) {
		writer.assign(XMLRPC_VARIABLE, "rpc_factory(\"xmlrpc\", \"http://127.0.0.1:" + PORT + "/RPC2\")");
	}

	/**
	 * Load needs communication and tool I/O both selected; Save further needs both port checks to
	 * pass.
	 */
	private boolean isEnableLoadToolIo() {
		if(getCommSelect() == 0) {
			return false;
		}
		if(getToolSelect() == 0) {
			return false;
		}
		return true;
	}

	private boolean isEnableSaveToolIo() {
		if(getCommSelect() == 0) {
			return false;
		}
		if(getToolSelect() == 0) {
			return false;
		}
		if(!isToolInOk()) {
			return false;
		}
		if(!isToolOutOk()) {
			return false;
		}
		return true;
	}

	public void doChangedPortID(int ch, int id) {

		// Warnings and buttons are recomputed after every change so they never lag the stored
		// ports.
		setPortIdNumber(ch, id);
		view.setWarningPortOut(!isToolInOk());
		view.setWarningPortIn(!isToolOutOk());
		view.setWarningPortMessage(!isToolInOk() || !isToolOutOk());
		setEnableLoadSaveToolIo();

	}

	//Function

	private DaemonContribution.State getDaemonState() {
		return daemonService.getDaemon().getState();
	}

	private Boolean isDaemonEnabled() {
		// Defaults to true, so a new installation starts the daemon.
		return model.get(ENABLED_KEY, true);
	}

	/**
	 * Channels 1 and 2 must differ and at least one must be SEL0 to SEL2; defaults 5 and 4 pass
	 * through channel 1, while 5 and 5 fail on the equality test.
	 */
	private boolean isToolOutOk() {
		int tool0 = getPortIdNumber(1);
		int tool1 = getPortIdNumber(2);
		if (tool0 == tool1) {
			return false;
		}
		if(isSelInput(1)) {
			return true;
		}
		if(isSelInput(2)) {
			return true;
		}
		return false;
	}
	/**
	 * Only requires channels 3 and 4 to differ; defaults 3 and 2 pass.
	 */
	private boolean isToolInOk() {
		int tool0 = getPortIdNumber(3);
		int tool1 = getPortIdNumber(4);
		if (tool0 == tool1) {
			return false;
		}
		return true;
	}

	//daemon関数群

	private void daemonCheckCommand() {
		try {
			// A null reply would fail on equals inside the try and land in the catch, showing the
			// disconnected label.
			String message = xmlRpcDaemonInterface.getHandStatus();
			if (message.equals("failure")) {
				view.setCommCheckLabel(getTextResource().errorCommunication());
			} else {
				view.setCommCheckLabel(getTextResource().handStatus() + " = " + message);
			}
		} catch (Exception e) {
			// Daemon process disconnected
			System.err.println("Could not retrieve essential data from the daemon process for the preview.");
			String message = "<Daemon disconnected>";
			view.setCommCheckLabel(message);
		}
	}

	private void daemonOpenCommunication() {
		try {
			// Same order as the generated script: slave ID and baud rate before opening the port.
			xmlRpcDaemonInterface.setSlaveID(getSlaveID());
			xmlRpcDaemonInterface.setBaudrate(getBaudrate());
			xmlRpcDaemonInterface.openComm(getSerialFdName());
		} catch (Exception e) {
			// Daemon process disconnected
			System.err.println("Could not retrieve essential data from the daemon process for the preview.");
			String message = "<Daemon disconnected>";
			view.setCommCheckLabel(message);
		}
	}

	private void daemonSelectBaudrate() {
		try {
			// Reopens the port so the new rate applies; the slave ID is not resent.
			xmlRpcDaemonInterface.setBaudrate(getBaudrate());
			xmlRpcDaemonInterface.openComm(getSerialFdName());
		} catch (Exception e) {
			// Daemon process disconnected
			System.err.println("Could not retrieve essential data from the daemon process for the preview.");
			String message = "<Daemon disconnected>";
			view.setCommCheckLabel(message);
		}
	}

	private void daemonSelectSlaveID() {
		try {
			// Only stores the ID in the daemon; the port is not reopened.
			xmlRpcDaemonInterface.setSlaveID (getSlaveID());
		} catch (Exception e) {
			// Daemon process disconnected
			System.err.println("Could not retrieve essential data from the daemon process for the preview.");
			String message = "<Daemon disconnected>";
			view.setCommCheckLabel(message);
		}
	}

	private String daemonGetCommPortName() {
		String message;
		try {
			message = xmlRpcDaemonInterface.getCommPortName();
		} catch (Exception e) {
			// Daemon process disconnected
			System.err.println("Could not retrieve essential data from the daemon process for the preview.");
			// The placeholder is returned as if it were a port name, so the caller sees a
			// mismatch.
			message = "<Daemon disconnected>";
			view.setCommCheckLabel(message);
		}
			return message;
	}

	private boolean daemonLoadHandPortsParams() {
		try {
			// The daemon's literal "failure" means the read from the hand failed; any other reply
			// counts as success and clears the label.
			String message = xmlRpcDaemonInterface.loadHandDio();
			if (message.equals("failure")) {
				view.setToolCheckLabel(getTextResource().errorCommunication());
				return false;
			} else {
				view.setToolCheckLabel("");
				return true;
			}
		} catch (Exception e) {
			// Daemon process disconnected
			System.err.println("Could not retrieve essential data from the daemon process for the preview.");
			String message = "<Daemon disconnected>";
			view.setToolCheckLabel(message);
			return false;
		}
	}
	private void daemonLoadHandPortsGet1() {
		try {
			String message = xmlRpcDaemonInterface.getHandDio(1);
			// Input channels use the input name table; an unknown name becomes 0, the same as
			// SRV_ON.
			Integer portNum = convPortIdNumberIn(message);
			// Written straight to the model, so the warning and button state are not recomputed
			// here.
			model.set(IO_DI1_KEY, portNum);
			view.setPortIn1Combo(portNum);

		} catch (Exception e) {
			// Daemon process disconnected
			System.err.println("Could not retrieve essential data from the daemon process for the preview.");
			String message = "<Daemon disconnected>";
			view.setToolCheckLabel(message);
		}
	}
	private void daemonLoadHandPortsGet2() {
		try {
			String message = xmlRpcDaemonInterface.getHandDio(2);
			Integer portNum = convPortIdNumberIn(message);
			model.set(IO_DI2_KEY, portNum);
			view.setPortIn2Combo(portNum);
		} catch (Exception e) {
			// Daemon process disconnected
			System.err.println("Could not retrieve essential data from the daemon process for the preview.");
			String message = "<Daemon disconnected>";
			view.setToolCheckLabel(message);
		}
	}
	private void daemonLoadHandPortsGet3() {
		try {
			String message = xmlRpcDaemonInterface.getHandDio(3);
			// Output channels use the output name table; an unknown name becomes 0, the same as
			// SRV.
			Integer portNum = convPortIdNumberOut(message);
			model.set(IO_DO3_KEY, portNum);
			view.setPortOut3Combo(portNum);
		} catch (Exception e) {
			// Daemon process disconnected
			System.err.println("Could not retrieve essential data from the daemon process for the preview.");
			String message = "<Daemon disconnected>";
			view.setToolCheckLabel(message);
		}
	}
	private void daemonLoadHandPortsGet4() {
		try {
			String message = xmlRpcDaemonInterface.getHandDio(4);
			Integer portNum = convPortIdNumberOut(message);
			model.set(IO_DO4_KEY, portNum);
			view.setPortOut4Combo(portNum);
		} catch (Exception e) {
			// Daemon process disconnected
			System.err.println("Could not retrieve essential data from the daemon process for the preview.");
			String message = "<Daemon disconnected>";
			view.setToolCheckLabel(message);
		}
	}
	private boolean daemonSaveHandPortsParams() {
		try {
			String message = xmlRpcDaemonInterface.saveHandDio();
			if (message.equals("failure")) {
				view.setToolCheckLabel(getTextResource().errorCommunication());
				return false;
			} else {
				// On success the view is told a restart is needed; Save then goes on to
				// writeMemory.
				view.setSystemUpdateLabel(getTextResource().restart());
				return true;
			}
		} catch (Exception e) {
			// Daemon process disconnected
			System.err.println("Could not retrieve essential data from the daemon process for the preview.");
			String message = "<Daemon disconnected>";
			view.setToolCheckLabel(message);
			return false;
		}
	}
	
	
	private void daemonSaveHandPortsSet1() {
		int ch = 1;
		// An id outside 0 to 7 converts to "", which is still sent.
		String portText = convPortIdStringIn(getPortIdNumber(ch));
		try {
			xmlRpcDaemonInterface.setHandDio(ch, portText);
		} catch (Exception e) {
			// Daemon process disconnected
			System.err.println("Could not retrieve essential data from the daemon process for the preview.");
			String message = "<Daemon disconnected>";
			view.setToolCheckLabel(message);
		}
	}
	private void daemonSaveHandPortsSet2() {
		int ch = 2;
		String portText = convPortIdStringIn(getPortIdNumber(ch));
		try {
			xmlRpcDaemonInterface.setHandDio(ch, portText);
		} catch (Exception e) {
			// Daemon process disconnected
			System.err.println("Could not retrieve essential data from the daemon process for the preview.");
			String message = "<Daemon disconnected>";
			view.setToolCheckLabel(message);
		}
	}
	private void daemonSaveHandPortsSet3() {
		int ch = 3;
		// Channels 3 and 4 go through the output table; an id outside 0 to 4 is sent as "".
		String portText = convPortIdStringOut(getPortIdNumber(ch));
		try {
			xmlRpcDaemonInterface.setHandDio(ch, portText);
		} catch (Exception e) {
			// Daemon process disconnected
			System.err.println("Could not retrieve essential data from the daemon process for the preview.");
			String message = "<Daemon disconnected>";
			view.setToolCheckLabel(message);
		}
	}
	private void daemonSaveHandPortsSet4() {
		int ch = 4;
		String portText = convPortIdStringOut(getPortIdNumber(ch));
		try {
			xmlRpcDaemonInterface.setHandDio(ch, portText);
		} catch (Exception e) {
			// Daemon process disconnected
			System.err.println("Could not retrieve essential data from the daemon process for the preview.");
			String message = "<Daemon disconnected>";
			view.setToolCheckLabel(message);
		}
	}

	private void daemonSaveHandPortsMemory() {
		try {
			// Called only after saveHandDio succeeded, so a failed save never reaches this call.
			xmlRpcDaemonInterface.writeMemory();
		} catch (Exception e) {
			// Daemon process disconnected
			System.err.println("Could not retrieve essential data from the daemon process for the preview.");
			String message = "<Daemon disconnected>";
			view.setToolCheckLabel(message);
		}
	}

	//get数値取得
	private int getCommSelect() {
		return model.get(COMM_SEL_KEY, DEFAULT_COMM_SEL);
	}

	private int getHandModelID() {
		return model.get(HAND_MODEL_KEY, DEFAULT_HAND_MODEL);
	}

	//set数値設定 Button
	private void setHandModelID(int id) {
		model.set(HAND_MODEL_KEY, id);
	}

	//get関数
	private String getSerialFdName() {
		return model.get(SERIAL_FD_KEY, DEFAULT_SERIAL_FD);
	}
	//set関数
	private void setSerialFdName(String name) {
		// An empty name removes the key, so getSerialFdName falls back to /dev/ttyTool.
		if ("".equals(name)) {
			model.remove(SERIAL_FD_KEY);
		} else {
			model.set(SERIAL_FD_KEY, name);
		}
	}

	private void setBaudrateID(int id) {
		model.set(BAUDRATE_KEY, id);
	}
	
	private void setSlaveID(int id) {
		model.set(SLAVE_ID_KEY, id);
	}

	//get文字列取得
	private String getBaudrate(){
		int id = getBaudrateNumber();
		String text="115200";
		// Ids 0 to 3 map to 9600 through 57600; any other id, including the default 4, yields
		// 115200.
		switch(id) {
			case 0:
				text="9600";
				break;
			case 1:
				text="19200";
				break;
			case 2:
				text="38400";
				break;
			case 3:
				text="57600";
				break;
		}
		return text;
	}

	private int getBaudrateNumber() {
		return model.get(BAUDRATE_KEY, DEFAULT_BAUDRATE);
	}
	private String getSlaveID() {
		// The model stores a zero-based index, so index 0 becomes slave "1".
		return Integer.toString(getSlaveIdNumber()+1);
	}

	//setボード選択
	private void setSerialDeviceSelect(int selDev) {
		model.set(DEVICE_SEL_KEY, selDev);
	}
	private int getSerialDeviceSelect() {
		return model.get(DEVICE_SEL_KEY, DEFAULT_DEVICE_SEL);
	}
	private int getSlaveIdNumber() {
		return model.get(SLAVE_ID_KEY, DEFAULT_SLAVE_ID);
	}

	private int getToolSelect() {
		return model.get(TOOL_SEL_KEY, DEFAULT_TOOL_SEL);
	}

	private void setPortIdNumber(int ch, int id) {
		// Channels outside 1 to 4 are ignored without error.
		switch (ch){
			case 1:
				model.set(IO_DI1_KEY, id);
				break;
			case 2:
				model.set(IO_DI2_KEY, id);
				break;
			case 3:
				model.set(IO_DO3_KEY, id);
				break;
			case 4:
				model.set(IO_DO4_KEY, id);
				break;
		}
	}

	private int getPortIdNumber(int ch) {
		int id =0;
		// Channels outside 1 to 4 return 0.
		switch (ch){
			case 1:
				id = model.get(IO_DI1_KEY, DEFAULT_IO_DI1);
				break;
			case 2:
				id = model.get(IO_DI2_KEY, DEFAULT_IO_DI2);
				break;
			case 3:
				id = model.get(IO_DO3_KEY, DEFAULT_IO_DO3);
				break;
			case 4:
				id = model.get(IO_DO4_KEY, DEFAULT_IO_DO4);
				break;
		}
		return id;
	}

	private void setEnableLoadSaveToolIo(){
		boolean isEnableLoad = isEnableLoadToolIo();
		boolean isEnableSave = isEnableSaveToolIo();
		view.setPortLoadSaveButton(isEnableLoad, isEnableSave);
	}

	//ポート名と番号の変換

	private int convPortIdNumberIn(String portName){

		// Inverse of convPortIdStringIn for ids 0 to 7; an unknown name returns 0, so it reads as
		// SRV_ON.
		if (portName.equals("SRV_ON")) {
			return 0;
		}
		if (portName.equals("HOME") ) {
			return 1;
		}
		if (portName.equals("DRIVE") ) {
			return 2;
		}
		if (portName.equals("STOP") ) {
			return 3;
		}
		if (portName.equals("ALM_RST") ) {
			return 4;
		}
		if (portName.equals("SEL0") ) {
			return 5;
		}
		if (portName.equals("SEL1") ) {
			return 6;
		}
		if (portName.equals("SEL2") ) {
			return 7;
		}
		return 0;
	}

	private int convPortIdNumberOut(String portName){
		// Inverse of convPortIdStringOut for ids 0 to 4; an unknown name returns 0, so it reads as
		// SRV.
		if (portName.equals("SRV") ) {
			return 0;
		}
		if (portName.equals("READY") ) {
			return 1;
		}
		if (portName.equals("ALARM") ) {
			return 2;
		}
		if (portName.equals("GRIP_ERR") ) {
			return 3;
		}
		if (portName.equals("AREA") ) {
			return 4;
		}
		return 0;
	}

	private String convPortIdStringIn(int portNum){
		String ret="";
		switch (portNum) {
			case 0:
				ret = "SRV_ON";
				break;
			case 1:
				ret = "HOME";
				break;
			case 2:
				ret = "DRIVE";
				break;
			case 3:
				ret = "STOP";
				break;
			case 4:
				ret = "ALM_RST";
				break;
			case 5:
				ret = "SEL0";
				break;
			case 6:
				ret = "SEL1";
				break;
			case 7:
				ret = "SEL2";
				break;
		}
		return ret;
	}

	private String convPortIdStringOut(int portNum){
		String ret="";
		switch (portNum) {
			case 0:
				ret = "SRV";
				break;
			case 1:
				ret = "READY";
				break;
			case 2:
				ret = "ALARM";
				break;
			case 3:
				ret = "GRIP_ERR";
				break;
			case 4:
				ret = "AREA";
				break;
		}
		return ret;
	}

	//TextResource

	private TextResource getTextResource() {
		return languagePack.getTextResource();
	}

	//スクリプト関数の登録・削除
	private void addFunction(String name, String... argumentNames) {
		FunctionModel functionModel = installationAPI.getFunctionModel();
		// Adds only when the name is absent, so repeated enabling does not duplicate; a
		// FunctionException is ignored and the function stays unregistered.
		if (functionModel.getFunction(name) == null) {
			try {
				functionModel.addFunction(name, argumentNames);
			} catch (FunctionException e) {
			}
		}
	}
	
	private void removeFunction(String name) {
		FunctionModel functionModel = installationAPI.getFunctionModel();
		Function f = functionModel.getFunction(name);
		// Removes only when the function exists and this URCap provided it, leaving same-named
		// functions from other sources in place.
		if (f != null) {
			URCapInfo info = f.getProvidingURCapInfo();
			if (info.getSymbolicName().equals(SYMBOLICNAME)) {
				functionModel.removeFunction(f);
			}
		}
	}

	/**
	 * Each registered name needs a matching def in generateScriptFunctions; move and move_and_wait
	 * take pos and trq, set_grip_check_range takes lower and upper bounds.
	 */
	private void updateShowFunction(boolean enable) {
		if (enable) {
			addFunction(FUNCTIONNAME_GETPOS);
			addFunction(FUNCTIONNAME_GETTRQ);
			addFunction(FUNCTIONNAME_GETCELS);
			addFunction(FUNCTIONNAME_GETENC);
			addFunction(FUNCTIONNAME_ISALARM);
			addFunction(FUNCTIONNAME_ISGRIPERR);
			addFunction(FUNCTIONNAME_ISREADY);
			addFunction(FUNCTIONNAME_MOVE, PAR_POS, PAR_TRQ);
			addFunction(FUNCTIONNAME_MOVEWAIT, PAR_POS, PAR_TRQ);
			addFunction(FUNCTIONNAME_MOVEPOS, PAR_POS);
			addFunction(FUNCTIONNAME_MOVEWAITPOS, PAR_POS);
			addFunction(FUNCTIONNAME_STOP);
			addFunction(FUNCTIONNAME_SETSPD, PAR_SPD);
			addFunction(FUNCTIONNAME_SETTRQ, PAR_TRQ);
			addFunction(FUNCTIONNAME_SETGRIP, PAR_LOWER, PAR_UPPER);
			addFunction(FUNCTIONNAME_SETPUSH, PAR_WIDTH, PAR_SPD, PAR_TRQ);
		} else {
			removeFunction(FUNCTIONNAME_GETPOS);
			removeFunction(FUNCTIONNAME_GETTRQ);
			removeFunction(FUNCTIONNAME_GETCELS);
			removeFunction(FUNCTIONNAME_GETENC);
			removeFunction(FUNCTIONNAME_ISALARM);
			removeFunction(FUNCTIONNAME_ISGRIPERR);
			removeFunction(FUNCTIONNAME_ISREADY);
			removeFunction(FUNCTIONNAME_MOVE);
			removeFunction(FUNCTIONNAME_MOVEWAIT);
			removeFunction(FUNCTIONNAME_MOVEPOS);
			removeFunction(FUNCTIONNAME_MOVEWAITPOS);
			removeFunction(FUNCTIONNAME_STOP);
			removeFunction(FUNCTIONNAME_SETSPD);
			removeFunction(FUNCTIONNAME_SETTRQ);
			removeFunction(FUNCTIONNAME_SETGRIP);
			removeFunction(FUNCTIONNAME_SETPUSH);
		}
	}
}
