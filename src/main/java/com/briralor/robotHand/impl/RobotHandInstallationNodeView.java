/*
 * Builds and drives the Swing settings screen for a robot hand installation node, with three tabs
 * for hand model choice, RS485 communication and tool I/O port assignment. The constructor only
 * creates the widgets. buildUI lays them out through the private create helpers and wires each
 * listener to the contribution passed in, so user actions go out as doChanged and on calls
 * carrying list indexes or 0/1 flags. Values come back in through the public set methods, which
 * write into the same widget fields. buildUI must run before those setters, because the combo
 * boxes only get their items, and the tab pane its three tabs, inside buildUI.
 */
package com.briralor.robotHand.impl;

import com.ur.urcap.api.contribution.installation.swing.SwingInstallationNodeView;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardTextInput;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Every widget is kept in a field so that the set methods can reach it after buildUI has placed
 * it. The Style given to the constructor supplies all sizes and spacings used by the layout
 * helpers.
 */
public class RobotHandInstallationNodeView implements SwingInstallationNodeView<RobotHandInstallationNodeContribution> {

	// 内部データ
	private final Style style; // スタイル

	// パネル：タブ
	private JTabbedPane mTabbedPane;

	// パネル：製品種類
	private JLabel mLabelHandName;
	/**
	 * The contribution receives the selected position in this combo, never the displayed text, so
	 * position i always stands for mModelList[i].
	 */
	private JComboBox<String> mComboModel;
	/**
	 * Order is meaningful: doChangedModelNameID receives the position in this array, so picking
	 * "ARH350A" sends 2, and setModelNameCombo(2) selects it again. Reordering or inserting
	 * entries changes what each stored index refers to.
	 */
	private String[] mModelList = {"ARH305A", "ARH205A", "ARH350A", "ARH250A"}; // 表示用

	// パネル：通信設定
	private JRadioButton mBtnEnaComm; // 通信使用可
	/**
	 * Grouped with mBtnEnaComm in createRadioButtonCommSelect, so selecting one deselects the
	 * other.
	 */
	private JRadioButton mBtnDisComm; // 通信使用不可
	/**
	 * Its text is written by setSerialFdText and entered through the on-screen keyboard opened on
	 * mouse press, because the field is made non-focusable in createInputSerialFD.
	 */
	private JTextField mTextSerialFD;
	private JComboBox<String> mComboRate;
	/**
	 * Baud rates as displayed. doChangedBaudrateID gets the position, so "38400" is sent as 2 and
	 * "115200" as 4, and setBaudrateCombo takes the same positions.
	 */
	private String[] mRateList = {"9600", "19200", "38400", "57600", "115200"};
	/**
	 * Checked is reported as 1 and unchecked as 0 through doChangedSelectDevice.
	 */
	private JCheckBox mChkSerialUSB;
	private JLabel mLabelSlaveID;
	private JComboBox<String> mComboSlave;
	/**
	 * Displayed IDs start at "#1" while the index sent by doChangedSlaveID starts at 0, so
	 * choosing "#3" sends 2.
	 */
	private String[] mSlvIdList = {"#1", "#2", "#3", "#4", "#5", "#6", "#7", "#8"};
	/**
	 * Triggers onOpenCommunication followed by onCheckCommand. It is disabled together with the
	 * other RS485 controls by setCommSelectEnable(0).
	 */
	private JButton mCommChkButton;

	// パネル：ツールIO
	private JRadioButton mBtnEnaTool; // ツールIO使用可
	/**
	 * Grouped with mBtnEnaTool, so exactly one of the two can be selected once either has been
	 * set.
	 */
	private JRadioButton mBtnDisTool; // ツールI/O使用不可
	private JLabel mLabelPort1;
	private JLabel mLabelPort2;
	private JLabel mLabelPort3;
	private JLabel mLabelPort4;
	private JComboBox<String> mComboPort1;
	private JComboBox<String> mComboPort2;
	private JComboBox<String> mComboPort3;
	private JComboBox<String> mComboPort4;
	/**
	 * Items for combos 1 and 2. Their position, 0 to 7, is what doChangedPortID reports for port
	 * numbers 1 and 2.
	 */
	private String[] inputList = {"SRV_ON", "HOME", "DRIVE", "STOP", "ALM_RST", "SEL0", "SEL1", "SEL2"};
	/**
	 * Items for combos 3 and 4, positions 0 to 4, reported for port numbers 3 and 4.
	 */
	private String[] outputList = {"SRV", "READY", "ALARM", "GRIP_ERR", "AREA"};
	/**
	 * Each colour holds the normal background of its port combo, read in buildUI after the model
	 * is installed. setWarningPortIn and setWarningPortOut paint the combos pink and later restore
	 * these values.
	 */
	private Color toolIoColor1;
	private Color toolIoColor2;
	private Color toolIoColor3;
	private Color toolIoColor4;
	/**
	 * Load and Save are enabled separately through setPortLoadSaveButton. setToolSelectEnable does
	 * not touch them.
	 */
	private JButton mIoLoadButton;
	private JButton mIoSaveButton;

	// ステータスメッセージ
	private JLabel mCommStatusLabel;
	/**
	 * Written by setToolCheckLabel and by setWarningPortMessage, so whichever of the two runs last
	 * decides the shown text.
	 */
	private JLabel mToolStatusLabel;
	/**
	 * Written only by setSystemUpdateLabel and shown below the tool status line.
	 */
	private JLabel mSystemUpdateLabel;

    /**
     * Only instantiates the widgets with default English texts. Nothing is laid out, no listener
     * is attached and every combo box stays empty until buildUI runs. The texts can later be
     * replaced through the setText methods.
     */
    public RobotHandInstallationNodeView(Style style) {
    	// Read by buildUI and by every layout helper, so it must describe sizes before buildUI is
    	// called.
    	this.style = style;
    	
    	// インスタンス作成
    	mTabbedPane = new JTabbedPane();

    	// ラベルなど
    	mLabelHandName = new JLabel("Hand name :");
    	// Kept in a field, unlike the serial port and baud rate labels, so setTextLabelSlaveID can
    	// relabel it.
    	mLabelSlaveID = new JLabel("Slave ID :");

    	// No items yet. Calling setModelNameCombo before buildUI finds an empty model, and
    	// JComboBox accepts only -1 there; any other index throws IllegalArgumentException.
    	mComboModel = new JComboBox<String>();

    	// チェックボックス
    	mChkSerialUSB = new JCheckBox("Use USB to RS485 converter");

        // ラジオボタンなど
    	mBtnEnaComm = new JRadioButton("RS485 on");
    	// The two RS485 buttons start with neither selected, and stay that way until
    	// setCommSelectRadio or the user picks one.
    	mBtnDisComm = new JRadioButton("RS485 off");

    	// Same pattern as the RS485 pair, driven by setToolSelectRadio and reported through
    	// doChangedEnableToolIo.
    	mBtnEnaTool = new JRadioButton("Tool I/O on");
    	mBtnDisTool = new JRadioButton("Tool I/O off");

        // テキストボックスなど
    	mTextSerialFD = new JTextField();

    	// These default texts name the first two ports as tool outputs, while their combos are
    	// filled from inputList in createComboBoxPortIn1 and createComboBoxPortIn2.
    	mLabelPort1 = new JLabel("Tool output 0 :");
    	mLabelPort2 = new JLabel("Tool output 1 :");
    	mLabelPort3 = new JLabel("Tool input 0 :");
    	mLabelPort4 = new JLabel("Tool input 1 :");

    	// コンボボックス
    	mComboRate = new JComboBox<String>();
    	// All six combo boxes start empty. Each create helper installs its model and listener
    	// during buildUI.
    	mComboSlave = new JComboBox<String>();
    	mComboPort1 = new JComboBox<String>();
    	mComboPort2 = new JComboBox<String>();
    	mComboPort3 = new JComboBox<String>();
    	mComboPort4 = new JComboBox<String>();

    	// 色関係
    	toolIoColor1 = Color.WHITE;
    	// The white values are placeholders only. If a warning is cleared before buildUI, the
    	// combos get WHITE, otherwise they get the colour captured in buildUI.
    	toolIoColor2 = Color.WHITE;
    	toolIoColor3 = Color.WHITE;
    	toolIoColor4 = Color.WHITE;

    	// ボタン
    	mCommChkButton = new JButton("Comm Check");

    	// Load and Save are sized from the small button size in createLoadSaveButtons, not from
    	// the full button size used by Comm Check.
    	mIoLoadButton = new JButton("Load");
    	mIoSaveButton = new JButton("Save");

    	// ラベル
    	mCommStatusLabel = new JLabel();

    	// The status labels start empty. Their height is fixed in buildUI so an empty text does
    	// not collapse the row.
    	mToolStatusLabel = new JLabel();

    	// Holds the system update message set through setSystemUpdateLabel.
    	mSystemUpdateLabel = new JLabel();
    }

    /**
     * Adds three tabs in a fixed order, Product, Communication and Tool I/O, which
     * setTextLabelTabProduct, setTextLabelTabCommunication and setTextLabelTabToolIO address as
     * indexes 0, 1 and 2. Each row helper both places its widgets and registers listeners on the
     * shared fields. A second call would add the tabs again and register each listener a second
     * time, so every change would then be sent twice.
     */
    @Override
    public void buildUI(JPanel parentPanel, final RobotHandInstallationNodeContribution contribution) {

    	// ----------------------------------------------------------
    	//   製品Tab
    	// ----------------------------------------------------------
    	JPanel panelProduct = new JPanel();
    	// Rows stack top to bottom. Each tab ends with a rigid area Short.MAX_VALUE high,
    	// which takes the space below the rows so they stay at the top.
    	panelProduct.setLayout(new BoxLayout(panelProduct, BoxLayout.Y_AXIS));

    	// 縦[
    	panelProduct.add(createVerticalSpacing());

    	// 横[
    	panelProduct.add(createComboBoxModel(contribution));

    	// ]横

    	// 縦[
    	panelProduct.add(createVerticalSpacing());

    	// 縦(Glue)]
    	panelProduct.add(createVerticalSpacing(Short.MAX_VALUE));

    	// タブに登録
		mTabbedPane.addTab("Product", panelProduct);

    	// ----------------------------------------------------------
    	//   通信Tab
    	// ----------------------------------------------------------
    	JPanel panelCommunication = new JPanel();
    	// Rows run top to bottom: on/off radios, USB checkbox, serial port, baud rate, slave ID,
    	// check button and status message. Style gaps and 24-pixel dividers separate them.
    	panelCommunication.setLayout(new BoxLayout(panelCommunication, BoxLayout.Y_AXIS));

    	// 縦[
    	panelCommunication.add(createVerticalSpacing());

    	// 横[
    	panelCommunication.add(createRadioButtonCommSelect(contribution));

    	// ]横

    	// 縦[
    	panelCommunication.add(createVerticalSpacing());

    	// 縦(仕切り)
    	panelCommunication.add(createVerticalSpacing(24));

    	// 縦[
    	panelCommunication.add(createVerticalSpacing());

    	// 横[
    	panelCommunication.add(createBoxSelectSerialDevice(contribution));

    	// ]横

    	// 縦[
    	panelCommunication.add(createVerticalSpacing());

    	// 縦(仕切り)
    	panelCommunication.add(createVerticalSpacing(24));

    	// 縦[
    	panelCommunication.add(createVerticalSpacing());

    	// 横[
    	panelCommunication.add(createInputSerialFD(contribution));
    	// The serial port, baud rate and slave ID rows are separated only by the style gap,
    	// without a 24-pixel divider, so they form one block.
    	panelCommunication.add(createVerticalSpacing());
    	panelCommunication.add(createComboBoxRate(contribution));
    	panelCommunication.add(createVerticalSpacing());
    	// The slave ID row is the last of the block. A 24-pixel divider follows before the check
    	// button.
    	panelCommunication.add(createComboBoxSlaveID(contribution));

    	// ]横

    	// 縦[
    	panelCommunication.add(createVerticalSpacing());

    	// 縦(仕切り)
    	panelCommunication.add(createVerticalSpacing(24));

    	// 縦[
    	panelCommunication.add(createVerticalSpacing());

    	// 横[
    	panelCommunication.add(createCommCheckButton(contribution));

    	// ]横

    	// 縦[
    	panelCommunication.add(createVerticalSpacing());

    	// 縦(仕切り)
    	panelCommunication.add(createVerticalSpacing(24));

    	// 縦[
    	panelCommunication.add(createVerticalSpacing());

    	// 横[
    	panelCommunication.add(createCommCheckInfo());

    	// ]横

    	// 縦[
    	panelCommunication.add(createVerticalSpacing());

    	// 縦(仕切り)
    	panelCommunication.add(createVerticalSpacing(24));

    	// 縦[
    	panelCommunication.add(createVerticalSpacing());

    	// 縦(Glue)]
    	panelCommunication.add(createVerticalSpacing(Short.MAX_VALUE));

    	// タブに登録
		mTabbedPane.addTab("Communication", panelCommunication);

    	// ----------------------------------------------------------
    	//   ツールI/O Tab
    	// ----------------------------------------------------------
    	JPanel panelTool = new JPanel();
    	// Rows are the on/off radios, four port combos, the Load/Save pair, the tool status line
    	// and the system update line, in that order.
    	panelTool.setLayout(new BoxLayout(panelTool, BoxLayout.Y_AXIS));

    	// 縦[
    	panelTool.add(createVerticalSpacing());

    	// 横[
    	panelTool.add(createRadioButtonToolSelect(contribution));

    	// ]横

    	// 縦[
    	panelTool.add(createVerticalSpacing());

    	// 横[
    	panelTool.add(createComboBoxPortIn1(contribution));

    	// ]横

    	// 縦[
    	panelTool.add(createVerticalSpacing());

    	// 横[
    	panelTool.add(createComboBoxPortIn2(contribution));

    	// ]横

    	// 縦[
    	panelTool.add(createVerticalSpacing());

    	// 横[
    	panelTool.add(createComboBoxPortOut3(contribution));

    	// ]横

    	// 縦[
    	panelTool.add(createVerticalSpacing());

    	// 横[
    	panelTool.add(createComboBoxPortOut4(contribution));

    	// ]横

    	// 縦[
    	panelTool.add(createVerticalSpacing());

    	// 縦(仕切り)
    	panelTool.add(createVerticalSpacing(24));

    	// 縦[
    	panelTool.add(createVerticalSpacing());

    	// 横[
    	panelTool.add(createLoadSaveButtons(contribution));

    	// ]横

    	// 縦[
    	panelTool.add(createVerticalSpacing());

    	// 縦(仕切り)
    	panelTool.add(createVerticalSpacing(24));

    	// 縦[
    	panelTool.add(createVerticalSpacing());

    	// 横[
    	panelTool.add(createToolCheckInfo());

    	// ]横

    	// 縦[
    	panelTool.add(createVerticalSpacing());

    	// 横[
    	panelTool.add(createToolUpdateInfo());

    	// ]横

    	// 縦[
    	panelTool.add(createVerticalSpacing());

    	// 縦(Glue)]
    	panelTool.add(createVerticalSpacing(Short.MAX_VALUE));

    	// タブに登録
		mTabbedPane.addTab("Tool I/O", panelTool);

		// タブの表示サイズを指定
		int width = style.getTabbedPanelSize().width; // スタイル指定
		// This is read only after all three tabs are added, so the height covers the tallest tab,
		// including its Short.MAX_VALUE filler. Only the width comes from the style.
		int height = mTabbedPane.getPreferredSize().height; // 現指定
		// Only the preferred size is replaced. Minimum and maximum sizes stay whatever the tab
		// pane computes.
		mTabbedPane.setPreferredSize(new Dimension(width, height)); // 新規指定

		// タブをパネルに登録
		parentPanel.add(mTabbedPane);
    }

    /**
     * パネル追加の水平スペースを生成する
     * @return 水平スペースの生成クラス
     */
    private Component createHorizontalSpacing() {
        // A zero-height rigid area of the style's horizontal spacing. It serves as each row's left
        // margin and as the gap between paired buttons.
        return Box.createRigidArea(new Dimension(style.getHorizontalSpacing(), 0));
    }

    /**
     * パネル追加の垂直スペースを生成する
     * @param space 垂直スペースの高さ
     * @return 垂直スペースの生成クラス
     */
    private Component createVerticalSpacing(int space) {
        // A rigid area has equal minimum, preferred and maximum sizes, so BoxLayout never
        // stretches or shrinks it. That is why the Short.MAX_VALUE call can take up the space
        // below the rows instead of letting them spread.
        return Box.createRigidArea(new Dimension(0, space));
    }

    /**
     * パネル追加の垂直スペースを生成する
     * @return 垂直スペースの生成クラス
     */
    private Component createVerticalSpacing() {
        // The default vertical gap comes from the style. Dividers pass an explicit height instead.
        return createVerticalSpacing(style.getVerticalSpacing());
    }

    /**
     * コンボボックスを追加するパネルを生成する
     * @return パネル生成クラス
     */
    private Box createComboBoxModel(final RobotHandInstallationNodeContribution contribution) {

    	// ---------------------------------
    	// ボックス
    	// ---------------------------------
    	Box panel = Box.createVerticalBox();

    	// ---------------------------------
    	// 選択ボックス
    	// ---------------------------------
    	Box panSelect = Box.createHorizontalBox();
    	// Every row in this file uses LEFT_ALIGNMENT, so the vertical boxes line them up on one
    	// left edge. A row with another alignment would be offset against the rest.
    	panSelect.setAlignmentX(Component.LEFT_ALIGNMENT);

    	// ---------------------------------
    	// ラベル(左揃え)を追加する
    	// ---------------------------------
    	// [横
    	panSelect.add(createHorizontalSpacing());

    	mLabelHandName.setPreferredSize(style.getLabelfieldSize()); // ラベルサイズを固定して文字開始位置を揃える
        mLabelHandName.setMaximumSize(mLabelHandName.getPreferredSize()); // 実行ウィンドウ幅でラベルサイズが変わる場合がある

    	panSelect.add(mLabelHandName);

    	// ---------------------------------
    	// 選択ボックスを追加する
    	// ---------------------------------
    	mComboModel.setPreferredSize(style.getSmallButtonfieldSize());
    	// Setting the maximum equal to the preferred size stops the horizontal box from stretching
    	// the combo over the whole tab width.
    	mComboModel.setMaximumSize(mComboModel.getPreferredSize());
    	// Only SELECTED events are acted on. A change fires DESELECTED for the old item and
    	// SELECTED for the new one, so the filter gives one call per change. setSelectedIndex from
    	// setModelNameCombo fires the same events when the index changes, so that value is echoed
    	// to doChangedModelNameID. Re-selecting the current index sends nothing.
    	mComboModel.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Select action
				if (e.getStateChange() == ItemEvent.SELECTED) {
					int out = mComboModel.getSelectedIndex();
					// Callback data send
					contribution.doChangedModelNameID(out);
				}
			}
    	});

    	// 項目を全てクリアしてから項目を追加する
    	mComboModel.removeAllItems();
    	// 項目を追加する
    	mComboModel.setModel(new DefaultComboBoxModel<String>(mModelList));

    	// The model was replaced just above, so the combo already shows mModelList when it is
    	// added to the row.
    	panSelect.add(mComboModel);

    	// 選択ボックスをパネルへ追加する ]
    	panel.add(panSelect);

    	return panel;
    }

    /**
     * 通信選択ボタンを追加するパネルを生成する
     * @return パネル生成クラス
     */
    private Box createRadioButtonCommSelect(final RobotHandInstallationNodeContribution contribution) {
        // ---------------------------------
        // ボックス
        // ---------------------------------
        Box panel = Box.createVerticalBox();

        // ---------------------------------
        // ラジオボタンを追加する
        // ---------------------------------
        Box panSelect = Box.createHorizontalBox();
        panSelect.setAlignmentX(Component.LEFT_ALIGNMENT);

        // [横
        panSelect.add(createHorizontalSpacing());

        // ラジオボタンをグループにまとめる ]
        ButtonGroup group = new ButtonGroup();
        // The group keeps at most one of the two selected. Before either is chosen, neither is
        // selected and the listener reports 0.
        group.add(mBtnEnaComm);
        group.add(mBtnDisComm);

        // ラジオボタンにリスナーを設定する ]
        ChangeListener selectEnaDis = new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				// 値の変化を教えるために数値化する ]
				int sel = mBtnEnaComm.isSelected() ? 1 : 0;

				// Callback data send
				contribution.doChangedEnableComm(sel);
			}
        };

        // Both buttons use the same listener, and it always reads mBtnEnaComm. Whichever button
        // fired, the value sent is 1 only while RS485 on is selected.
        mBtnEnaComm.addChangeListener(selectEnaDis); // 通信使用可
        mBtnDisComm.addChangeListener(selectEnaDis); // 通信使用不可

        // ラジオボタンをボックスへ登録する ]
        panSelect.add(mBtnEnaComm);
        // Spacing between the two buttons uses the same horizontal gap as the row margin.
        panSelect.add(createHorizontalSpacing()); // ボタン間隔
        panSelect.add(mBtnDisComm);

    	// 選択ボックスをパネルへ追加する ]
    	panel.add(panSelect);

    	return panel;
    }

    /**
     * シリアルデバイス選択のチェックボックスを追加するパネルを生成する
     * @return パネル生成クラス
     */
    private Box createBoxSelectSerialDevice(final RobotHandInstallationNodeContribution contribution) {
    	// ---------------------------------
    	// ボックス
    	// ---------------------------------
    	Box panel = Box.createVerticalBox();

    	// ---------------------------------
    	// 入力ボックス
    	// ---------------------------------
    	Box panInput = Box.createHorizontalBox();
    	panInput.setAlignmentX(Component.LEFT_ALIGNMENT);

    	// [横

    	// ボックス左端に余白
    	panInput.add(createHorizontalSpacing());

        // ---------------------------------
    	// チェックボックスを追加する
        // ---------------------------------
    	// チェックボックスにリスナーを設定する ]
        ChangeListener selectUSBclicked = new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				// Like the radio listeners, this runs on every model change of the checkbox. That
				// includes hover, press and the enable switches made by setCommSelectEnable, so
				// the current state is resent each time.
				if (mChkSerialUSB.isSelected() == false) {
					// Callback data send
					contribution.doChangedSelectDevice(0);
				} else {
					// Callback data send
					contribution.doChangedSelectDevice(1);
				}
			}
        };
        // setSerialDeviceCheck changes the selection through the same model, so a value set from
        // outside is also reported back through this listener.
        mChkSerialUSB.addChangeListener(selectUSBclicked);

    	// 入力ボックスへ登録する ]
    	panInput.add(mChkSerialUSB);

   	    // ---------------------------------
    	// 入力ボックスをパネルへ追加する ]
    	// ---------------------------------
    	panel.add(panInput);

    	return panel;
    }

    /**
     * シリアルポート入力ボックスを追加するパネルを生成する
     * @return パネル生成クラス
     */
    private Box createInputSerialFD(final RobotHandInstallationNodeContribution contribution) {
    	// ---------------------------------
    	// ボックス
    	// ---------------------------------
    	Box panel = Box.createVerticalBox();

    	// ---------------------------------
    	// 入力ボックス
    	// ---------------------------------
    	Box panInput = Box.createHorizontalBox();
    	panInput.setAlignmentX(Component.LEFT_ALIGNMENT);

    	// ---------------------------------
    	// ラベルを追加する
    	// ---------------------------------
    	// [横

    	// ボックス左端に余白
    	panInput.add(createHorizontalSpacing());

    	// This label is local rather than a field, so none of the setText methods can change its
    	// wording.
    	JLabel labelSerialFD = new JLabel("Serial port :");
    	labelSerialFD.setPreferredSize(style.getLabelfieldSize());
		labelSerialFD.setMaximumSize(labelSerialFD.getPreferredSize());
		panInput.add(labelSerialFD);

   	    // ---------------------------------
    	// テキスト入力フィールドを追加する ]
   	    // ---------------------------------
    	// 入力設定
        mTextSerialFD.setFocusable(false); // フォーカス確定させない
        // Preferred and maximum sizes match, so the text field keeps the style's input width
        // instead of filling the row.
        mTextSerialFD.setPreferredSize(style.getInputfieldSize()); // 入力フィールドサイズ
        mTextSerialFD.setMaximumSize(mTextSerialFD.getPreferredSize()); // 最大サイズ制限
        // Input starts on mouse press. The keyboard object comes from the contribution and is
        // shown over this field together with the contribution's callback. Because of the enabled
        // and editable check, a field disabled by setCommSelectEnable(0) ignores presses.
        mTextSerialFD.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
            	// The source is mTextSerialFD, the only component this adapter is attached to.
            	JTextField source = (JTextField) e.getSource();
                if (source.isEnabled() && source.isEditable()) {
                	// My Keyboard use
                	KeyboardTextInput keyboardInput = contribution.getInputForTextFdName();
                    // Both the keyboard and its callback are fetched from the contribution again
                    // on each press rather than kept in this view.
                    keyboardInput.show(mTextSerialFD, contribution.getCallbackForTextFieldFdName());
                }
            }
        });
    	// 入力ボックスへ登録する ]
    	panInput.add(mTextSerialFD);

   	    // ---------------------------------
    	// 入力ボックスをパネルへ追加する ]
    	// ---------------------------------
    	panel.add(panInput);

    	return panel;
    }

    /**
     * RS485ボーレート選択を追加するパネルを生成する
     * @return パネル生成クラス
     */
    private Box createComboBoxRate(final RobotHandInstallationNodeContribution contribution) {
    	// ---------------------------------
    	// ボックス
    	// ---------------------------------
    	Box panel = Box.createVerticalBox();

    	// ---------------------------------
    	// 選択ボックス
    	// ---------------------------------
    	Box panSelect = Box.createHorizontalBox();
    	panSelect.setAlignmentX(Component.LEFT_ALIGNMENT);

    	// ---------------------------------
    	// ラベル(左揃え)を追加する
    	// ---------------------------------
    	// [横
    	panSelect.add(createHorizontalSpacing());

    	// This label is local as well and keeps its English text. The fixed label size lines up
    	// the combo with the other rows.
    	JLabel labelRate = new JLabel("Baudrate :");
    	labelRate.setPreferredSize(style.getLabelfieldSize()); // ラベルサイズを固定して文字開始位置を揃える
    	labelRate.setMaximumSize(labelRate.getPreferredSize()); // 実行ウィンドウ幅でラベルサイズが変わる場合がある
    	panSelect.add(labelRate);

    	// ---------------------------------
    	// 選択ボックスを追加する
    	// ---------------------------------
    	mComboRate.setPreferredSize(style.getSmallButtonfieldSize());
    	mComboRate.setMaximumSize(mComboRate.getPreferredSize());
    	// On each new selection, doChangedBaudrateID receives the position first and
    	// onSelectBaudrate is called afterwards, in that order, on the Swing event thread.
    	mComboRate.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Select action
				if (e.getStateChange() == ItemEvent.SELECTED) {
					int out = mComboRate.getSelectedIndex();
					// Callback data send
					contribution.doChangedBaudrateID(out);
					// setBaudrateCombo also reaches this point when it changes the index, so
					// onSelectBaudrate runs for programmatic changes too.
					contribution.onSelectBaudrate();
				}
			}
    	});

    	// 項目を全てクリアしてから項目を追加する
    	mComboRate.removeAllItems();
    	// 項目を追加する
    	mComboRate.setModel(new DefaultComboBoxModel<String>(mRateList));

    	panSelect.add(mComboRate);

    	// 選択ボックスをパネルへ追加する ]
    	panel.add(panSelect);

    	return panel;
    }

    /**
     * Slave ID選択の選択ボックスを追加するパネルを生成する
     * @return パネル生成クラス
     */
    private Box createComboBoxSlaveID(final RobotHandInstallationNodeContribution contribution) {
    	// ---------------------------------
    	// ボックス
    	// ---------------------------------
    	Box panel = Box.createVerticalBox();

    	// ---------------------------------
    	// 選択ボックス
    	// ---------------------------------
    	Box panSelect = Box.createHorizontalBox();
    	panSelect.setAlignmentX(Component.LEFT_ALIGNMENT);

    	// ---------------------------------
    	// ラベル(左揃え)を追加する
    	// ---------------------------------
    	// [横
    	panSelect.add(createHorizontalSpacing());

    	mLabelSlaveID.setPreferredSize(style.getLabelfieldSize()); // ラベルサイズを固定して文字開始位置を揃える
    	mLabelSlaveID.setMaximumSize(mLabelSlaveID.getPreferredSize()); // 実行ウィンドウ幅でラベルサイズが変わる場合がある

    	panSelect.add(mLabelSlaveID);

    	// ---------------------------------
    	// 選択ボックスを追加する
    	// ---------------------------------
    	mComboSlave.setPreferredSize(style.getSmallButtonfieldSize());
    	mComboSlave.setMaximumSize(mComboSlave.getPreferredSize());
    	// On a new selection, doChangedSlaveID gets the zero-based position, then onSelectSlaveID
    	// runs. For example, choosing "#8" sends 7.
    	mComboSlave.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Select action
				if (e.getStateChange() == ItemEvent.SELECTED) {
					int out = mComboSlave.getSelectedIndex();
					// Callback data send
					contribution.doChangedSlaveID(out);
					// setSlaveIdCombo triggers this call as well whenever it changes the index.
					contribution.onSelectSlaveID();
				}
			}
    	});

    	// 項目を全てクリアしてから項目を追加する
    	mComboSlave.removeAllItems();
    	// 項目を追加する
    	mComboSlave.setModel(new DefaultComboBoxModel<String>(mSlvIdList));

    	panSelect.add(mComboSlave);

    	// 選択ボックスをパネルへ追加する ]
    	panel.add(panSelect);

    	return panel;
    }

    /**
     * 接続テストボタンを追加するパネルを生成する
     * @return パネル生成クラス
     */
    private Box createCommCheckButton(final RobotHandInstallationNodeContribution contribution) {
    	// ---------------------------------
    	// ボックス
    	// ---------------------------------
    	Box panel = Box.createVerticalBox();

    	// ---------------------------------
    	// ボタンボックス
    	// ---------------------------------
    	Box panAct = Box.createHorizontalBox();
    	panAct.setAlignmentX(Component.LEFT_ALIGNMENT);

    	// ---------------------------------
    	// ボタンを登録する
    	// ---------------------------------
    	// [横
    	panAct.add(createHorizontalSpacing());

    	// Comm Check uses the full button size from the style, while Load and Save use the small
    	// size.
    	mCommChkButton.setPreferredSize(style.getButtonfieldSize());
    	mCommChkButton.setMaximumSize(mCommChkButton.getPreferredSize());
    	// Each press calls onOpenCommunication and then onCheckCommand on the Swing event thread,
    	// so the screen does not respond until both return. Disabling the button through
    	// setCommSelectEnable(0) stops these calls.
    	mCommChkButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Callback data send
				contribution.onOpenCommunication();
				contribution.onCheckCommand();
			}
    	});
    	panAct.add(mCommChkButton);

    	// ]

   	    // ---------------------------------
    	// ボタンボックスをパネルへ追加する ]
   	    // ---------------------------------
    	panel.add(panAct);

    	return panel;
    }

    /**
     * 通信チェック情報を追加するパネルを生成する
     * @return パネル生成クラス
     */
    private Box createCommCheckInfo() {
        // ---------------------------------
        // ボックス
        // ---------------------------------
        Box panel = Box.createVerticalBox();

        // ---------------------------------
        // メッセージボックス
        // ---------------------------------
        Box panMsg = Box.createHorizontalBox();
        panMsg.setAlignmentX(Component.LEFT_ALIGNMENT);

        // ---------------------------------
    	// メッセージを登録する
    	// ---------------------------------
        // [横
        panMsg.add(createHorizontalSpacing());

    	// 接続チェックステータス
        int width = Short.MAX_VALUE; // 最大幅
		// The Short.MAX_VALUE width lets the message use the rest of the row instead of being cut
		// at a narrow preferred width. The input field height keeps the row from collapsing while
		// the text is empty.
		int height = style.getInputfieldSize().height; // 高さ指定（入力フィールドと同じ）

        mCommStatusLabel.setPreferredSize(new Dimension(width, height));
        mCommStatusLabel.setMaximumSize(mCommStatusLabel.getPreferredSize());

        panMsg.add(mCommStatusLabel);

    	// メッセージボックスをパネルへ登録 ]
        panel.add(panMsg);

        return panel;
    }

    /**
     * ツール選択ボタンを追加するパネルを生成する
     * @return パネル生成クラス
     */
    private Box createRadioButtonToolSelect(final RobotHandInstallationNodeContribution contribution) {
    	// ---------------------------------
    	// ボックス
    	// ---------------------------------
    	Box panel = Box.createVerticalBox();

    	// ---------------------------------
    	// ラジオボタンを追加する
    	// ---------------------------------
    	Box panSelect = Box.createHorizontalBox();
    	panSelect.setAlignmentX(Component.LEFT_ALIGNMENT);

    	// [横
    	panSelect.add(createHorizontalSpacing());

    	// ラジオボタンをグループにまとめる ]
    	ButtonGroup group = new ButtonGroup();
    	// Until setToolSelectRadio or the user chooses, neither button is selected and the
    	// listener sends 0.
    	group.add(mBtnEnaTool);
    	group.add(mBtnDisTool);

    	// ラジオボタンにリスナーを設定する ]
    	ChangeListener selectEnaDis = new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				// 値の変化を教えるために数値化する ]
				int sel = mBtnEnaTool.isSelected() ? 1 : 0;

				// Callback data send
				contribution.doChangedEnableToolIo(sel);
			}
    	};

    	// The shared listener always reads mBtnEnaTool, so either button sends 1 only while Tool
    	// I/O on is selected. Like the RS485 listener, it fires on hover and press as well.
    	mBtnEnaTool.addChangeListener(selectEnaDis); // ツールI/O使用可
    	mBtnDisTool.addChangeListener(selectEnaDis); // ツールI/O使用不可

    	// ラジオボタンをボックスへ登録する ]
    	panSelect.add(mBtnEnaTool);
    	panSelect.add(createHorizontalSpacing()); // ボタン間隔
    	panSelect.add(mBtnDisTool);

    	// 選択ボックスをパネルへ追加する ]
    	panel.add(panSelect);

    	return panel;
    }

    /**
     * ツール選択選択ボックスを追加するパネルを生成する
     * @return パネル生成クラス
     */
    private Box createComboBoxPortIn1(final RobotHandInstallationNodeContribution contribution) {
    	// ---------------------------------
    	// ボックス
    	// ---------------------------------
    	Box panel = Box.createVerticalBox();

    	// ---------------------------------
    	// 選択ボックス
    	// ---------------------------------
    	Box panSelect = Box.createHorizontalBox();
    	panSelect.setAlignmentX(Component.LEFT_ALIGNMENT);

    	// ---------------------------------
    	// ラベル(左揃え)を追加する
    	// ---------------------------------
    	// [横
    	panSelect.add(createHorizontalSpacing());

    	mLabelPort1.setPreferredSize(style.getLabelfieldSize()); // ラベルサイズを固定して文字開始位置を揃える
        mLabelPort1.setMaximumSize(mLabelPort1.getPreferredSize()); // 実行ウィンドウ幅でラベルサイズが変わる場合がある

    	panSelect.add(mLabelPort1);

    	// ---------------------------------
    	// 選択ボックスを追加する
    	// ---------------------------------
    	mComboPort1.setPreferredSize(style.getSmallButtonfieldSize());
    	mComboPort1.setMaximumSize(mComboPort1.getPreferredSize());
    	// The first argument fixes which port is meant. This combo sends 1 with positions 0 to 7,
    	// so choosing "STOP" sends (1, 3).
    	mComboPort1.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Select action
				if (e.getStateChange() == ItemEvent.SELECTED) {
					int out = mComboPort1.getSelectedIndex();
					// Callback data send
					contribution.doChangedPortID(1, out);
				}
			}
    	});

    	// 項目を全てクリアしてから項目を追加する
    	mComboPort1.removeAllItems();
    	// The background read right after this is what setWarningPortIn restores when the warning
    	// clears.
    	mComboPort1.setModel(new DefaultComboBoxModel<String>(inputList));

    	// 通常時の背景色を覚えておく
    	toolIoColor1 = mComboPort1.getBackground();
    	
    	panSelect.add(mComboPort1);

    	// 選択ボックスをパネルへ追加する ]
    	panel.add(panSelect);

    	return panel;
    }

    /**
     * ツール選択選択ボックスを追加するパネルを生成する
     * @return パネル生成クラス
     */
    private Box createComboBoxPortIn2(final RobotHandInstallationNodeContribution contribution) {
    	// ---------------------------------
    	// ボックス
    	// ---------------------------------
    	Box panel = Box.createVerticalBox();

    	// ---------------------------------
    	// 選択ボックス
    	// ---------------------------------
    	Box panSelect = Box.createHorizontalBox();
    	panSelect.setAlignmentX(Component.LEFT_ALIGNMENT);

    	// ---------------------------------
    	// ラベル(左揃え)を追加する
    	// ---------------------------------
    	// [横
    	panSelect.add(createHorizontalSpacing());

    	mLabelPort2.setPreferredSize(style.getLabelfieldSize()); // ラベルサイズを固定して文字開始位置を揃える
        mLabelPort2.setMaximumSize(mLabelPort2.getPreferredSize()); // 実行ウィンドウ幅でラベルサイズが変わる場合がある

    	panSelect.add(mLabelPort2);

    	// ---------------------------------
    	// 選択ボックスを追加する
    	// ---------------------------------
    	mComboPort2.setPreferredSize(style.getSmallButtonfieldSize());
    	mComboPort2.setMaximumSize(mComboPort2.getPreferredSize());
    	mComboPort2.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Select action
				if (e.getStateChange() == ItemEvent.SELECTED) {
					// Sends (2, position), so "SEL0" on this combo arrives as (2, 5).
					int out = mComboPort2.getSelectedIndex();
					// Callback data send
					contribution.doChangedPortID(2, out);
				}
			}
    	});

    	// 項目を全てクリアしてから項目を追加する
    	mComboPort2.removeAllItems();
    	// Ports 1 and 2 share the inputList array as item source, each through its own model.
    	mComboPort2.setModel(new DefaultComboBoxModel<String>(inputList));

    	// 通常時の背景色を覚えておく
    	toolIoColor2 = mComboPort2.getBackground();

    	panSelect.add(mComboPort2);

    	// 選択ボックスをパネルへ追加する ]
    	panel.add(panSelect);

    	return panel;
    }

    /**
     * ツール選択選択ボックスを追加するパネルを生成する
     * @return パネル生成クラス
     */
    private Box createComboBoxPortOut3(final RobotHandInstallationNodeContribution contribution) {
    	// ---------------------------------
    	// ボックス
    	// ---------------------------------
    	Box panel = Box.createVerticalBox();

    	// ---------------------------------
    	// 選択ボックス
    	// ---------------------------------
    	Box panSelect = Box.createHorizontalBox();
    	panSelect.setAlignmentX(Component.LEFT_ALIGNMENT);

    	// ---------------------------------
    	// ラベル(左揃え)を追加する
    	// ---------------------------------
    	// [横
    	panSelect.add(createHorizontalSpacing());

    	mLabelPort3.setPreferredSize(style.getLabelfieldSize()); // ラベルサイズを固定して文字開始位置を揃える
        mLabelPort3.setMaximumSize(mLabelPort3.getPreferredSize()); // 実行ウィンドウ幅でラベルサイズが変わる場合がある

    	panSelect.add(mLabelPort3);

    	// ---------------------------------
    	// 選択ボックスを追加する
    	// ---------------------------------
    	mComboPort3.setPreferredSize(style.getSmallButtonfieldSize());
    	mComboPort3.setMaximumSize(mComboPort3.getPreferredSize());
    	mComboPort3.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Select action
				if (e.getStateChange() == ItemEvent.SELECTED) {
					// Positions here run 0 to 4 only, so "AREA" arrives as (3, 4).
					int out = mComboPort3.getSelectedIndex();
					// Callback data send
					contribution.doChangedPortID(3, out);
				}
			}
    	});

    	// 項目を全てクリアしてから項目を追加する
    	mComboPort3.removeAllItems();
    	// Ports 3 and 4 take their items from outputList, so setPortOut3Combo and setPortOut4Combo
    	// accept only 0 to 4 or -1.
    	mComboPort3.setModel(new DefaultComboBoxModel<String>(outputList));

    	// 通常時の背景色を覚えておく
    	toolIoColor3 = mComboPort3.getBackground();

    	panSelect.add(mComboPort3);

    	// 選択ボックスをパネルへ追加する ]
    	panel.add(panSelect);

    	return panel;
    }

    /**
     * ツール選択選択ボックスを追加するパネルを生成する
     * @return パネル生成クラス
     */
    private Box createComboBoxPortOut4(final RobotHandInstallationNodeContribution contribution) {
    	// ---------------------------------
    	// ボックス
    	// ---------------------------------
    	Box panel = Box.createVerticalBox();

    	// ---------------------------------
    	// 選択ボックス
    	// ---------------------------------
    	Box panSelect = Box.createHorizontalBox();
    	panSelect.setAlignmentX(Component.LEFT_ALIGNMENT);

    	// ---------------------------------
    	// ラベル(左揃え)を追加する
    	// ---------------------------------
    	// [横
    	panSelect.add(createHorizontalSpacing());

    	mLabelPort4.setPreferredSize(style.getLabelfieldSize()); // ラベルサイズを固定して文字開始位置を揃える
        mLabelPort4.setMaximumSize(mLabelPort4.getPreferredSize()); // 実行ウィンドウ幅でラベルサイズが変わる場合がある

    	panSelect.add(mLabelPort4);

    	// ---------------------------------
    	// 選択ボックスを追加する
    	// ---------------------------------
    	mComboPort4.setPreferredSize(style.getSmallButtonfieldSize());
    	mComboPort4.setMaximumSize(mComboPort4.getPreferredSize());
    	mComboPort4.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Select action
				if (e.getStateChange() == ItemEvent.SELECTED) {
					// Sends (4, position); for example "READY" arrives as (4, 1).
					int out = mComboPort4.getSelectedIndex();
					// Callback data send
					contribution.doChangedPortID(4, out);
				}
			}
    	});

    	// 項目を全てクリアしてから項目を追加する
    	mComboPort4.removeAllItems();
    	mComboPort4.setModel(new DefaultComboBoxModel<String>(outputList));

    	// 通常時の背景色を覚えておく
    	toolIoColor4 = mComboPort4.getBackground();

    	panSelect.add(mComboPort4);

    	// 選択ボックスをパネルへ追加する ]
    	panel.add(panSelect);

    	return panel;
    }

    /**
     * ロード/セーブボタンを追加するパネルを生成する
     * @return パネル生成クラス
     */
    private Box createLoadSaveButtons(final RobotHandInstallationNodeContribution contribution) {
    	// ---------------------------------
    	// ボタンボックス
    	// ---------------------------------
    	Box panAct = Box.createHorizontalBox();
    	// Unlike the other helpers, this returns the horizontal row itself without a vertical
    	// wrapper. It still lines up with the other rows because it is left aligned.
    	panAct.setAlignmentX(Component.LEFT_ALIGNMENT);

    	// ---------------------------------
    	// ボタンを登録する
    	// ---------------------------------
    	// [横
    	panAct.add(createHorizontalSpacing());

    	mIoLoadButton.setPreferredSize(style.getSmallButtonfieldSize());
    	mIoLoadButton.setMaximumSize(mIoLoadButton.getPreferredSize());
    	// Load calls only onLoadHandPorts. Whether the port combos change afterwards depends on
    	// the set methods being called back.
    	mIoLoadButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Callback data send
				contribution.onLoadHandPorts();
			}
    	});
    	panAct.add(mIoLoadButton);

    	// ]

    	// [横
    	panAct.add(createHorizontalSpacing());

    	mIoSaveButton.setPreferredSize(style.getSmallButtonfieldSize());
    	mIoSaveButton.setMaximumSize(mIoSaveButton.getPreferredSize());
    	// Save calls only onSaveHandPorts. setPortLoadSaveButton can enable it separately from
    	// Load.
    	mIoSaveButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Callback data send
				contribution.onSaveHandPorts();
			}
    	});
    	panAct.add(mIoSaveButton);

    	// ]

    	return panAct;
    }

    /**
     * 設定状態を追加するパネルを生成する
     * @return パネル生成クラス
     */
    private Box createToolCheckInfo() {
        // ---------------------------------
        // ボックス
        // ---------------------------------
        Box panel = Box.createVerticalBox();

        // ---------------------------------
        // メッセージボックス
        // ---------------------------------
        Box panMsg = Box.createHorizontalBox();
        panMsg.setAlignmentX(Component.LEFT_ALIGNMENT);

        // ---------------------------------
    	// メッセージを登録する
    	// ---------------------------------
        // [横
        panMsg.add(createHorizontalSpacing());

    	// ツール設定ステータス
        int width = Short.MAX_VALUE; // 最大幅
		// As on the communication tab, the fixed height keeps the empty status row from
		// collapsing, and the wide width stops long warnings from being cut short.
		int height = style.getInputfieldSize().height; // 高さ指定（入力フィールドと同じ）

        mToolStatusLabel.setPreferredSize(new Dimension(width, height));
        mToolStatusLabel.setMaximumSize(mToolStatusLabel.getPreferredSize());

        panMsg.add(mToolStatusLabel);

    	// メッセージボックスをパネルへ登録 ]
        panel.add(panMsg);

        return panel;
    }

    /**
     * ツール更新状態を追加するパネルを生成する
     * @return パネル生成クラス
     */
    private Box createToolUpdateInfo() {
        // ---------------------------------
        // ボックス
        // ---------------------------------
        Box panel = Box.createVerticalBox();

        // ---------------------------------
        // メッセージボックス
        // ---------------------------------
        Box panMsg = Box.createHorizontalBox();
        panMsg.setAlignmentX(Component.LEFT_ALIGNMENT);

        // ---------------------------------
    	// メッセージを登録する
    	// ---------------------------------
        // [横
        panMsg.add(createHorizontalSpacing());

    	// システム更新ステータス
        int width = Short.MAX_VALUE; // 最大幅
		// The same input field height is used, so the two status rows on this tab are equally
		// tall.
		int height = style.getInputfieldSize().height; // 高さ指定（入力フィールドと同じ）

        mSystemUpdateLabel.setPreferredSize(new Dimension(width, height));
        mSystemUpdateLabel.setMaximumSize(mSystemUpdateLabel.getPreferredSize());

        panMsg.add(mSystemUpdateLabel);

    	// メッセージボックスをパネルへ登録 ]
        panel.add(panMsg);

        return panel;
    }

    //---------------------------------------------------------
    //  パネル設定など
    //---------------------------------------------------------
    public void setModelNameCombo(int model) {
    	// The index refers to mModelList. Valid values are 0 to 3 once buildUI has filled the
    	// combo, and -1 clears the selection; any other value throws IllegalArgumentException. A
    	// changed index is echoed back to doChangedModelNameID.
    	mComboModel.setSelectedIndex(model);
    }
    /**
     * 0 selects off and any other value selects on, so 5 behaves like 1. The selection fires the
     * shared change listener, which passes 0 or 1 back to doChangedEnableComm.
     */
    public void setCommSelectRadio(int sel) {
    	if (sel == 0) {
    		mBtnDisComm.setSelected(true);
    	} else {
    		mBtnEnaComm.setSelected(true);
    	}
    }
    /**
     * Only the serial port, baud rate, slave ID, check button and USB checkbox are switched. The
     * on/off radios stay usable so RS485 can be turned back on. Any nonzero value enables them.
     */
    public void setCommSelectEnable(int sel) {
    	if (sel == 0) {
        	// Disable controls
    		mTextSerialFD.setEnabled(false);
    		mComboRate.setEnabled(false);
    		mComboSlave.setEnabled(false);
    		mCommChkButton.setEnabled(false);
    		mChkSerialUSB.setEnabled(false);
    	} else {
        	// Enable controls
    		mTextSerialFD.setEnabled(true);
    		mComboRate.setEnabled(true);
    		mComboSlave.setEnabled(true);
    		mCommChkButton.setEnabled(true);
    		mChkSerialUSB.setEnabled(true);
    	}
    }
    /**
     * Replaces the whole text without opening the keyboard and without calling the keyboard
     * callback.
     */
    public void setSerialFdText(String message) {
    	mTextSerialFD.setText(message);
    }
    /**
     * The index refers to mRateList; for example, 4 shows 115200. A changed index also runs
     * onSelectBaudrate through the combo listener.
     */
    public void setBaudrateCombo(int rate) {
    	mComboRate.setSelectedIndex(rate);
    }
    /**
     * Any nonzero value checks the box, so 2 behaves like 1. The checkbox listener then reports 1,
     * not the value that was passed.
     */
    public void setSerialDeviceCheck(int selUSB) {
    	if (selUSB != 0) {
    		mChkSerialUSB.setSelected(true);
    	} else {
    		mChkSerialUSB.setSelected(false);
    	}
    }
    /**
     * Zero-based: 0 shows "#1" and 7 shows "#8". A changed index also calls doChangedSlaveID and
     * onSelectSlaveID through the listener.
     */
    public void setSlaveIdCombo(int id) {
    	mComboSlave.setSelectedIndex(id);
    }
    /**
     * Shown in the wide status row on the Communication tab.
     */
    public void setCommCheckLabel(String text) {
    	mCommStatusLabel.setText(text);
    }
    /**
     * Uses the same label as setWarningPortMessage, so a later warning update replaces this text.
     */
    public void setToolCheckLabel(String text) {
    	mToolStatusLabel.setText(text);
    }
    /**
     * Shown on the Tool I/O tab below the tool status line.
     */
    public void setSystemUpdateLabel(String text) {
    	mSystemUpdateLabel.setText(text);
    }
    /**
     * 0 selects off and any other value selects on. The shared listener reports the resulting 0 or
     * 1 back to doChangedEnableToolIo.
     */
    public void setToolSelectRadio(int sel) {
    	if (sel == 0) {
    		mBtnDisTool.setSelected(true);
    	} else {
    		mBtnEnaTool.setSelected(true);
    	}
    }
    /**
     * Switches only the four port combos. The Load and Save buttons are not touched; they follow
     * setPortLoadSaveButton. Any nonzero value enables the combos.
     */
    public void setToolSelectEnable(int sel) {
    	if (sel == 0) {
    		mComboPort1.setEnabled(false);
    		mComboPort2.setEnabled(false);
    		mComboPort3.setEnabled(false);
    		mComboPort4.setEnabled(false);
    	} else {
    		mComboPort1.setEnabled(true);
    		mComboPort2.setEnabled(true);
    		mComboPort3.setEnabled(true);
    		mComboPort4.setEnabled(true);
    	}
    }
    /**
     * Ports 1 and 2 take positions 0 to 7 of inputList. A changed index is echoed back as
     * doChangedPortID(1, id).
     */
    public void setPortIn1Combo(int id) {
    	mComboPort1.setSelectedIndex(id);
    }
    /**
     * Takes the same range as port 1 and echoes a changed index as doChangedPortID(2, id).
     */
    public void setPortIn2Combo(int id) {
    	mComboPort2.setSelectedIndex(id);
    }
    /**
     * Ports 3 and 4 take positions 0 to 4 of outputList, so 5 or more throws
     * IllegalArgumentException.
     */
    public void setPortOut3Combo(int id) {
    	mComboPort3.setSelectedIndex(id);
    }
    /**
     * Takes the same range as port 3 and echoes a changed index as doChangedPortID(4, id).
     */
    public void setPortOut4Combo(int id) {
    	mComboPort4.setSelectedIndex(id);
    }
    /**
     * The two flags are independent, so Load can be enabled while Save is disabled, or the other
     * way round.
     */
    public void setPortLoadSaveButton(boolean enaLoad, boolean enaSave) {
    	mIoLoadButton.setEnabled(enaLoad);
    	mIoSaveButton.setEnabled(enaSave);
    }
    /**
     * Colours combos 1 and 2 together. false restores the backgrounds captured in buildUI, or
     * WHITE if buildUI has not yet run.
     */
    public void setWarningPortIn(boolean warn) {
    	if (warn == true) {
    		mComboPort1.setBackground(Color.PINK);
    		mComboPort2.setBackground(Color.PINK);
    	} else {
    		mComboPort1.setBackground(toolIoColor1);
    		mComboPort2.setBackground(toolIoColor2);
    	}
    }
    /**
     * Does the same for combos 3 and 4, using toolIoColor3 and toolIoColor4.
     */
    public void setWarningPortOut(boolean warn) {
    	if (warn == true) {
    		mComboPort3.setBackground(Color.PINK);
    		mComboPort4.setBackground(Color.PINK);
    	} else {
    		mComboPort3.setBackground(toolIoColor3);
    		mComboPort4.setBackground(toolIoColor4);
    	}
    }
    /**
     * Writes through setToolCheckLabel, so passing false clears any text set there as well. The
     * combo colours are handled separately by setWarningPortIn and setWarningPortOut.
     */
    public void setWarningPortMessage(boolean warn) {
    	if (warn == true) {
    		setToolCheckLabel("WARNING:Tool I/O setting");
    	} else {
    		setToolCheckLabel("");
    	}
    }

    /**
     * Tab indexes follow the addTab order in buildUI. Called before buildUI, this throws
     * IndexOutOfBoundsException because the tab pane is still empty.
     */
    public void setTextLabelTabProduct(String text) {
    	mTabbedPane.setTitleAt(0, text);
    }    
    /**
     * Index 1 is the Communication tab added second in buildUI.
     */
    public void setTextLabelTabCommunication(String text) {
    	mTabbedPane.setTitleAt(1, text);
    }    
    /**
     * Index 2 is the Tool I/O tab, the last one added.
     */
    public void setTextLabelTabToolIO(String text) {
    	mTabbedPane.setTitleAt(2, text);
    }
    /**
     * The label has a fixed width from the style, so a longer text is clipped by the label rather
     * than widening the column.
     */
    public void setTextLabelHandName(String text) {
    	mLabelHandName.setText(text);
    }    
    /**
     * The radio buttons have no fixed size, so a new text widens the row and moves the off button
     * to the right.
     */
    public void setTextButtonRS485on(String text) {
    	mBtnEnaComm.setText(text);
    }    
    public void setTextButtonRS485off(String text) {
    	mBtnDisComm.setText(text);
    }    
    /**
     * The checkbox text can be replaced; the state it reports stays 0 or 1.
     */
    public void setTextChkBoxUseUSB(String text) {
    	mChkSerialUSB.setText(text);
    }    
    /**
     * Also a fixed-width label, lined up with the other labels on the tab.
     */
    public void setTextLabelSlaveID(String text) {
    	mLabelSlaveID.setText(text);
    }    
    /**
     * The button keeps its fixed style size, so a long text may not fit inside it.
     */
    public void setTextButtonCommCheck(String text) {
    	mCommChkButton.setText(text);
    }    
    /**
     * Same as the RS485 texts; the button width follows the new text.
     */
    public void setTextButtonToolIOon(String text) {
    	mBtnEnaTool.setText(text);
    }    
    public void setTextButtonToolIOoff(String text) {
    	mBtnDisTool.setText(text);
    }    
    /**
     * Sets mLabelPort1, the label of the first combo, which is filled from inputList.
     */
    public void setTextLabelToolOutput0(String text) {
    	mLabelPort1.setText(text);
    }    
    /**
     * Sets mLabelPort2, the label of the second inputList combo.
     */
    public void setTextLabelToolOutput1(String text) {
    	mLabelPort2.setText(text);
    }    
    /**
     * Sets mLabelPort3, the label of the first combo filled from outputList.
     */
    public void setTextLabelToolInput0(String text) {
    	mLabelPort3.setText(text);
    }    
    /**
     * Sets mLabelPort4, the label of the second outputList combo.
     */
    public void setTextLabelToolInput1(String text) {
    	mLabelPort4.setText(text);
    }    
    /**
     * Load and Save have the small fixed size, so longer texts have less room than on Comm Check.
     */
    public void setTextButtonToolLoad(String text) {
    	mIoLoadButton.setText(text);
    }    
    public void setTextButtonToolSave(String text) {
    	mIoSaveButton.setText(text);
    }
}
