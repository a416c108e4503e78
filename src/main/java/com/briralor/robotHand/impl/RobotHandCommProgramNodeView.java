/*
 * Builds and updates the Swing panel of a URCap program node that sets a hand's position, torque,
 * speed and grip type, and hands every user action to RobotHandCommProgramNodeContribution.
 * buildUI lays out an upper row with a position image and a two-entry menu selector. Below it sits
 * a lower row whose left column holds the basic inputs and whose right column, mPanelAdvance,
 * holds speed, grip-check range and push-in inputs. Each listener fetches the contribution through
 * the provider at event time and forwards a list index or a 0/1 flag. Numeric fields take no typed
 * input; a mouse press opens the contribution's number keyboard with its callback. The
 * contribution pushes values, enabled states, texts and warnings back through the public setters,
 * which act on the widgets created during buildUI.
 */
package com.briralor.robotHand.impl;

import com.ur.urcap.api.contribution.ContributionProvider;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeView;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardNumberInput;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Every widget is a field so that the public setters can reach it after buildUI has placed it; all
 * sizes, gaps and font sizes come from the Style given at construction.
 */
public class RobotHandCommProgramNodeView implements SwingProgramNodeView<RobotHandCommProgramNodeContribution> {

    private final Style style;
    
    /**
     * Header labels are fields so that their texts can be replaced later by the setTextLabel...
     * methods; their fonts are set when buildUI runs.
     */
    private JLabel mLabelEnterPos = new JLabel("Position :");
    private JLabel mLabelEnterTrq = new JLabel("Torque :");
    private JLabel mLabelEnterSpd = new JLabel("Speed :");
    private JLabel mLabelSelGrip  = new JLabel("Grip :");
    private JLabel mLabelOption   = new JLabel("Option :");
    private JLabel mLabelEnterGripChk = new JLabel("Grip check range:");
    private JLabel mLabelEnterPushIn  = new JLabel("Push-in data:");
    private JLabel mLabelHandStatus = new JLabel();
    /**
     * Texts used by the two option check boxes and the status warnings. The setTextOption... and
     * setTextWarning... methods replace them, but a check box shows new text only when
     * setWaitOnOffText or setGripChkOnOffText runs next.
     */
    private String mTextWaitOn  = "Wait = ON";
    private String mTextWaitOff = "Wait = OFF";
    private String mTextGripChkOn  = "GripCheck = ON";
    private String mTextGripChkOff = "GripCheck = OFF";
    private String mTextWarningGripCheck = "WARNING: grip check setting";
    private String mTextWarningPushInData = "WARNING: push-in setting";
    
    private JComboBox<String> mComboMenu = new JComboBox<String>();
    /**
     * The selected index, 0 for the first entry or 1 for the second, is what reaches the
     * contribution, and setMenuAdvanceOnOff selects by the same indexes, so the order of entries
     * is part of that exchange.
     */
    private String[] menuList = {"Basic", "Advance"};
    /**
     * These first instances of the input fields are replaced in the matching create methods during
     * buildUI, so a setter called before buildUI writes to a field that is never shown.
     */
    private JTextField mTextOrderPos = new JTextField();
    private JTextField mTextOrderTrq = new JTextField();
    private JTextField mTextOrderSpd = new JTextField();
    private JTextField mTextGripErrorLow = new JTextField();
    private JTextField mTextGripErrorUpp = new JTextField();
    private JTextField mTextPushPos = new JTextField();
    private JTextField mTextPushSpd = new JTextField();
    private JTextField mTextPushTrq = new JTextField();
    private JComboBox<String> mComboReq = new JComboBox<String>();
    /**
     * Index 0, 1 or 2 in this list is the request type sent by doChangedHandRequest and accepted
     * by setComboRequestType, so reordering it changes what each index means.
     */
    private String[] typeList = {"Move", "OuterGrip", "InnerGrip"};
    /**
     * Declared after the text fields so that their strings already exist when the boxes are built.
     * The wait box starts labelled with the ON text and the grip box with the OFF text, whatever
     * their selection, until the set...Text methods run.
     */
    private JCheckBox mChkWaitOn = new JCheckBox(mTextWaitOn);
    private JCheckBox mChkGripErr = new JCheckBox(mTextGripChkOff);
    private JButton mButtonTestGrip = new JButton("Test Grip");
    /**
     * Kept as a field so that setPanelAdvanceVisible can show or hide the whole right column
     * filled in buildUI.
     */
    private JPanel mPanelAdvance = new JPanel();
    private JLabel mLabelPosIcon;
    /**
     * Holds the four position images loaded in createImagePosition, indexed by the IMAGE_..._ID
     * constants below.
     */
    private BufferedImage[] mPosImage;
    /**
     * Slots in mPosImage; setLabelPosImage maps its argument 1, 2 or 3 onto the last three and any
     * other value onto this one.
     */
    private static final Integer IMAGE_305A_ID = 0;
    private static final Integer IMAGE_205A_ID = 1;
    private static final Integer IMAGE_350A_ID = 2;
    private static final Integer IMAGE_250A_ID = 3;


    public RobotHandCommProgramNodeView(Style style) {
        this.style = style;
    }

    @Override
    public void buildUI(JPanel panel, final ContributionProvider<RobotHandCommProgramNodeContribution> provider) {
        // PAGE_AXIS stacks the upper and lower rows from top to bottom.
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
        // Upper Panel
        JPanel uppPanel = new JPanel();
        // GridLayout with 0 rows and 2 columns adds rows as needed and gives the image and the
        // menu selector equal halves of the width.
        uppPanel.setLayout(new GridLayout(0, 2));
        { // Upper panel_1
            JPanel panelImage = new JPanel();
            panelImage.setLayout(new FlowLayout(FlowLayout.LEFT));
            panelImage.add(createImagePosition());
            panelImage.add(createVerticalSpacing());
            uppPanel.add(panelImage);
        }
        { // Upper panel_2
            JPanel panelMenuSel = new JPanel();
            panelMenuSel.setLayout(new FlowLayout(FlowLayout.RIGHT));
            panelMenuSel.add(createButtonMenuAdvance(provider));
            panelMenuSel.add(createVerticalSpacing());
            uppPanel.add(panelMenuSel);
        }
        panel.add(uppPanel);

        // Lower Panel
        JPanel lowPanel = new JPanel();
        // Same two-column grid. GridLayout keeps a cell for the hidden mPanelAdvance too, so
        // hiding it leaves the right half empty rather than widening the basic column.
        lowPanel.setLayout(new GridLayout(0, 2));
        { // Lower panel_1
            JPanel panelBsc = new JPanel();
            panelBsc.setLayout(new BoxLayout(panelBsc, BoxLayout.PAGE_AXIS));
            // The order of adds fixes the order on screen; the integer gaps are pixel heights, 5
            // between a header and its input and 15 between groups.
            panelBsc.add(createLabelOrderPos());
            panelBsc.add(createVerticalSpacing(5));
            panelBsc.add(createInputOrderPos(provider));
            panelBsc.add(createVerticalSpacing(15));
            panelBsc.add(createLabelOrderTrq());
            panelBsc.add(createVerticalSpacing(5));
            panelBsc.add(createInputOrderTrq(provider));
            panelBsc.add(createVerticalSpacing(15));
            panelBsc.add(createLabelSelectGrip());
            panelBsc.add(createVerticalSpacing(5));
            panelBsc.add(createButtonSelectGrip(provider));
            panelBsc.add(createVerticalSpacing(15));
            panelBsc.add(createLabelOption());
            panelBsc.add(createVerticalSpacing(5));
            panelBsc.add(createButtonWaitSelect(provider));
            panelBsc.add(createVerticalSpacing(5));
            panelBsc.add(createButtonGripCheck(provider));
            panelBsc.add(createVerticalSpacing(15));
            panelBsc.add(createButtonTestGrip(provider));
            panelBsc.add(createVerticalSpacing(5));
            panelBsc.add(createLabelHandStatus());
            lowPanel.add(panelBsc);
        }
        { // Lower panel_2
            // The field-held panel is filled here instead of a local one, so later calls to
            // setPanelAdvanceVisible act on these very controls.
            JPanel panelAdv = mPanelAdvance;
            panelAdv.setLayout(new BoxLayout(panelAdv, BoxLayout.PAGE_AXIS));
            panelAdv.add(createLabelOrderSpd());
            panelAdv.add(createVerticalSpacing(5));
            panelAdv.add(createInputOrderSpd(provider));
            panelAdv.add(createVerticalSpacing(15));
            panelAdv.add(createLabelGripErrorRange());
            panelAdv.add(createVerticalSpacing(5));
            panelAdv.add(createInputGripErrorRange(provider));
            panelAdv.add(createVerticalSpacing(15));
            panelAdv.add(createLabelPushInSetting());
            panelAdv.add(createVerticalSpacing(5));
            panelAdv.add(createInputPushInSetting(provider));
            panelAdv.add(createVerticalSpacing());
            lowPanel.add(panelAdv);
        }
        panel.add(lowPanel);
    }

// General settings //

    private Component createHorizontalSpacing() {
        // Default horizontal gap taken from the Style.
        return createHorizontalSpacing(style.getHorizontalSpacing());
    }

    private Component createHorizontalSpacing(int space) {
        // A rigid area with zero height gives a fixed horizontal gap that box layouts neither
        // stretch nor shrink.
        return Box.createRigidArea(new Dimension(space, 0));
    }

    private Component createVerticalSpacing() {
        // Default vertical gap taken from the Style.
        return createVerticalSpacing(style.getVerticalSpacing());
    }

    private Component createVerticalSpacing(int space) {
        // Zero width, so only the height adds space in a vertical box.
        return Box.createRigidArea(new Dimension(0, space));
    }


// Programs Common //

    // Show Condition position
    private Box createImagePosition() {
        Box box = Box.createVerticalBox();
        box.setAlignmentY(Component.TOP_ALIGNMENT);
        try {
            // All four images are read before the label is made. If any read fails, for example
            // because getResource returns null for a missing file and ImageIO.read then throws,
            // the empty catch leaves the box empty and mLabelPosIcon unset, and setLabelPosImage
            // relies on both.
            mPosImage = new BufferedImage[4];
            mPosImage[IMAGE_305A_ID] = ImageIO.read(getClass().getResource("/symbol305A.png"));
            mPosImage[IMAGE_205A_ID] = ImageIO.read(getClass().getResource("/symbol205A.png"));
            mPosImage[IMAGE_350A_ID] = ImageIO.read(getClass().getResource("/symbol350A.png"));
            mPosImage[IMAGE_250A_ID] = ImageIO.read(getClass().getResource("/symbol250A.png"));
            // The icon starts on the first image; setLabelPosImage swaps it later.
            mLabelPosIcon = new JLabel(new ImageIcon(mPosImage[IMAGE_305A_ID]));
            box.add(mLabelPosIcon);
        } catch (Exception e) {
        }
        return box;
    }

    // Button Menu
    private Box createButtonMenuAdvance(final ContributionProvider<RobotHandCommProgramNodeContribution> provider) {
        Box box = Box.createVerticalBox();
        box.setAlignmentY(Component.TOP_ALIGNMENT);
        Box selectBox = Box.createHorizontalBox();
        selectBox.setAlignmentX(Component.LEFT_ALIGNMENT);

        // Capping the maximum size at the preferred size stops box layouts from stretching the
        // control across the row; the same pair of calls recurs below for labels, fields and
        // buttons.
        mComboMenu.setPreferredSize(style.getLabelfieldSize());
        mComboMenu.setMaximumSize(mComboMenu.getPreferredSize());
        // Only SELECTED events are forwarded. A change of selection also fires DESELECTED for the
        // old entry, which would otherwise send a second call with the new index. A programmatic
        // change through setMenuAdvanceOnOff passes through here as well.
        mComboMenu.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if(e.getStateChange() == ItemEvent.SELECTED) {
                    doChangedComboMenu(provider.get());
                }
            }
        });
        // The listener is in place before the model is set; a DefaultComboBoxModel built from an
        // array starts with its first entry selected.
        mComboMenu.removeAllItems();
        mComboMenu.setModel(new DefaultComboBoxModel<String>(menuList));
        selectBox.add(mComboMenu);

        box.add(selectBox);
        return box;
    }

    // Label Order position
    private Box  createLabelOrderPos() {
        Box box = Box.createVerticalBox();
        // Float.valueOf makes the call resolve to deriveFont(float), which sets the size. The
        // second call uses deriveFont(int), which sets bold and keeps that size. Passing a size of
        // 14 as an int would instead pick the style overload and treat 14 as a style.
        mLabelEnterPos.setFont(mLabelEnterPos.getFont()
            .deriveFont(Float.valueOf(style.getSmallHeaderFontSize()))
            .deriveFont(Font.BOLD));
        box.add(mLabelEnterPos);
        return box;
    }

    // Input Order position
    private Box createInputOrderPos(final ContributionProvider<RobotHandCommProgramNodeContribution> provider) {
        Box box = Box.createVerticalBox();
        Box textBox = Box.createHorizontalBox();
        textBox.setAlignmentX(Component.LEFT_ALIGNMENT);
        JLabel label = new JLabel("pos : ");

        // A fixed label width keeps the input fields of all rows lined up in one column.
        label.setPreferredSize(style.getSmallLabelfieldSize());
        label.setMaximumSize(label.getPreferredSize());
        textBox.add(label);
        mTextOrderPos = new JTextField();
        // Not focusable, so the field never takes focus or typed keys; values enter only through
        // the on-screen number keyboard opened on a mouse press.
        mTextOrderPos.setFocusable(false);
        mTextOrderPos.setPreferredSize(style.getDigitTextfieldSize());
        mTextOrderPos.setMaximumSize(mTextOrderPos.getPreferredSize());
        mTextOrderPos.setHorizontalAlignment(JTextField.RIGHT);
        mTextOrderPos.addMouseListener(new MouseAdapter() {
            public void mousePressed(final MouseEvent e) {
                final JTextField field = (JTextField) e.getSource();
                // Disabled or non-editable fields do not open the keyboard, so turning a field off
                // with a setXxxEnabled method also blocks input to it.
                if(field.isEnabled() && field.isEditable()){
                    // provider.get() runs at click time, so whichever contribution is current
                    // supplies both the keyboard and the callback that receives the entered
                    // number.
                    KeyboardNumberInput<Integer> keyboardInput = provider.get().getInputForTextFieldOrderPosition();
                    // The keyboard is shown for this field and reports through the contribution's
                    // callback.
                    keyboardInput.show(mTextOrderPos, provider.get().getCallbackForTextFieldOrderPosition());
                }
            }
        });
        textBox.add(mTextOrderPos);

        // The unit label sits after a default horizontal gap to the right of the field.
        JLabel markPercent = new JLabel("%");
        textBox.add(createHorizontalSpacing());
        textBox.add(markPercent);
        box.add(textBox);

        return box;
    }

    // Label Order Torque
    private Box  createLabelOrderTrq() {
        Box box = Box.createVerticalBox();
        // Same size-then-bold font derivation as the position header.
        mLabelEnterTrq.setFont(mLabelEnterTrq.getFont()
            .deriveFont(Float.valueOf(style.getSmallHeaderFontSize()))
            .deriveFont(Font.BOLD));
        box.add(mLabelEnterTrq);
        return box;
    }

    // Input Order Torque
    private Box  createInputOrderTrq(final ContributionProvider<RobotHandCommProgramNodeContribution> provider) {
        Box box = Box.createVerticalBox();
        Box textBox = Box.createHorizontalBox();
        textBox.setAlignmentX(Component.LEFT_ALIGNMENT);
        JLabel label = new JLabel("trq : ");

        label.setPreferredSize(style.getSmallLabelfieldSize());
        label.setMaximumSize(label.getPreferredSize());
        textBox.add(label);
        mTextOrderTrq = new JTextField();
        mTextOrderTrq.setFocusable(false);
        mTextOrderTrq.setPreferredSize(style.getDigitTextfieldSize());
        mTextOrderTrq.setMaximumSize(mTextOrderTrq.getPreferredSize());
        mTextOrderTrq.setHorizontalAlignment(JTextField.RIGHT);
        mTextOrderTrq.addMouseListener(new MouseAdapter() {
            public void mousePressed(final MouseEvent e) {
                final JTextField field = (JTextField) e.getSource();
                // Same keyboard pattern as the position field, wired to the contribution's torque
                // keyboard and callback.
                if(field.isEnabled() && field.isEditable()){
                    KeyboardNumberInput<Integer> keyboardInput = provider.get().getInputForTextFieldOrderTorque();
                            keyboardInput.show(mTextOrderTrq, provider.get().getCallbackForTextFieldOrderTorque());
                }
            }
        });
        textBox.add(mTextOrderTrq);

        JLabel markPercent = new JLabel("%");
        textBox.add(createHorizontalSpacing());
        textBox.add(markPercent);
        box.add(textBox);

        return box;
    }

    // Label Order Speed
    private Box  createLabelOrderSpd() {
        Box box = Box.createVerticalBox();
        mLabelEnterSpd.setFont(mLabelEnterSpd.getFont()
            .deriveFont(Float.valueOf(style.getSmallHeaderFontSize()))
            .deriveFont(Font.BOLD));
        box.add(mLabelEnterSpd);
        return box;
    }

    // Input Order Speed
    private Box  createInputOrderSpd(final ContributionProvider<RobotHandCommProgramNodeContribution> provider) {
        Box box = Box.createVerticalBox();
        Box textBox = Box.createHorizontalBox();
        textBox.setAlignmentX(Component.LEFT_ALIGNMENT);
        JLabel label = new JLabel("spd : ");

        label.setPreferredSize(style.getSmallLabelfieldSize());
        label.setMaximumSize(label.getPreferredSize());
        textBox.add(label);
        mTextOrderSpd = new JTextField();
        mTextOrderSpd.setFocusable(false);
        mTextOrderSpd.setPreferredSize(style.getDigitTextfieldSize());
        mTextOrderSpd.setMaximumSize(mTextOrderSpd.getPreferredSize());
        mTextOrderSpd.setHorizontalAlignment(JTextField.RIGHT);
        mTextOrderSpd.addMouseListener(new MouseAdapter() {
            public void mousePressed(final MouseEvent e) {
                final JTextField field = (JTextField) e.getSource();
                // Same keyboard pattern, using the contribution's speed keyboard and callback;
                // setWarning with three flags colours this field.
                if(field.isEnabled() && field.isEditable()){
                    KeyboardNumberInput<Integer> keyboardInput = provider.get().getInputForTextFieldOrderSpeed();
                            keyboardInput.show(mTextOrderSpd, provider.get().getCallbackForTextFieldOrderSpeed());
                }
            }
        });
        textBox.add(mTextOrderSpd);

        JLabel markPercent = new JLabel("%");
        textBox.add(createHorizontalSpacing());
        textBox.add(markPercent);
        box.add(textBox);

        return box;
    }

    // Label Select Grip type
    private Box  createLabelSelectGrip() {
        Box box = Box.createVerticalBox();
        mLabelSelGrip.setFont(mLabelSelGrip.getFont()
            .deriveFont(Float.valueOf(style.getSmallHeaderFontSize()))
            .deriveFont(Font.BOLD));
        box.add(mLabelSelGrip);
        return box;
    }

    // Button Select Grip type
    private Box createButtonSelectGrip(final ContributionProvider<RobotHandCommProgramNodeContribution> provider) {
        Box box = Box.createVerticalBox();
        Box selectBox = Box.createHorizontalBox();
        selectBox.setAlignmentX(Component.LEFT_ALIGNMENT);
        JLabel label = new JLabel("type : ");

        label.setPreferredSize(style.getSmallLabelfieldSize());
        label.setMaximumSize(label.getPreferredSize());
        selectBox.add(label);
        // Same fixed width as the menu selector.
        mComboReq.setPreferredSize(style.getLabelfieldSize());
        mComboReq.setMaximumSize(mComboReq.getPreferredSize());
        // Forwards the new index, 0 to 2, only on SELECTED, so one change reaches the contribution
        // once.
        mComboReq.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if(e.getStateChange() == ItemEvent.SELECTED) {
                    doChangedHandRequest(provider.get());
                }
            }
        });
        // The combo box has no items yet, so this removal fires no selection event; the new model
        // starts on the first type.
        mComboReq.removeAllItems();
        mComboReq.setModel(new DefaultComboBoxModel<String>(typeList));
        selectBox.add(mComboReq);
        
        box.add(selectBox);
        return box;
    }

    // Label Option
    private Box createLabelOption() {
        Box box = Box.createVerticalBox();
        mLabelOption.setFont(mLabelOption.getFont()
            .deriveFont(Float.valueOf(style.getSmallHeaderFontSize()))
            .deriveFont(Font.BOLD));
        box.add(mLabelOption);
        return box;
    }

    // Button Wait On/Off
    private Box createButtonWaitSelect(final ContributionProvider<RobotHandCommProgramNodeContribution> provider) {
        Box box = Box.createVerticalBox();
        Box selectBox = Box.createHorizontalBox();
        selectBox.setAlignmentX(Component.LEFT_ALIGNMENT);
        // A ChangeListener on a check box fires on every button-model change, including rollover,
        // arm and press, not only on selection. doChangedWaitOnOff can therefore run several times
        // per click, each time sending the current 0 or 1. setWaitOnOffCheck triggers it too.
        ChangeListener listener = new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                doChangedWaitOnOff(provider.get());
            }
        };
        mChkWaitOn.addChangeListener(listener);
        selectBox.add(mChkWaitOn);

        box.add(selectBox);
        return box;
    }

    // Button Set Grip check on/off
    private Box  createButtonGripCheck(final ContributionProvider<RobotHandCommProgramNodeContribution> provider) {
        Box box = Box.createVerticalBox();
        Box selectBox = Box.createHorizontalBox();
        selectBox.setAlignmentX(Component.LEFT_ALIGNMENT);
        // Same as the wait box: any model change, user or programmatic, resends the current
        // grip-check flag.
        ChangeListener listener = new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                doChangedGripCheckOnOff(provider.get());
            }
        };
        mChkGripErr.addChangeListener(listener);
        selectBox.add(mChkGripErr);

        box.add(selectBox);
        return box;
    }

    // Button Test grip
    private Box createButtonTestGrip(final ContributionProvider<RobotHandCommProgramNodeContribution> provider) {
        Box box = Box.createVerticalBox();
        Box buttonBox = Box.createVerticalBox();
        buttonBox.setAlignmentX(Component.LEFT_ALIGNMENT);

        mButtonTestGrip.setPreferredSize(style.getButtonfieldSize());
        mButtonTestGrip.setMaximumSize(mButtonTestGrip.getPreferredSize());
        // Each press hands the request to the contribution; setTestGripButtonEnabled decides
        // whether presses can happen.
        mButtonTestGrip.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doClickedTestGrip(provider.get());
            }
        });
        buttonBox.add(mButtonTestGrip);
        box.add(buttonBox);

        return box;
    }

// Basic Setting only //

    // Hand status message
    private Box createLabelHandStatus() {
        Box box = Box.createVerticalBox();
        Box messageBox = Box.createHorizontalBox();
        messageBox.setAlignmentX(Component.LEFT_ALIGNMENT);
        // A width of Short.MAX_VALUE lets the label take the whole row. A fixed height equal to an
        // input field keeps the row in place when the text is empty.
        int width = Short.MAX_VALUE;
        int height = style.getInputfieldSize().height;
        mLabelHandStatus.setPreferredSize(new Dimension(width, height));
        mLabelHandStatus.setMaximumSize(mLabelHandStatus.getPreferredSize());
        messageBox.add(mLabelHandStatus);

        box.add(messageBox);
        return box;
    }

// Advanced Setting only //

    // Label Grip check range
    private Box  createLabelGripErrorRange() {
        Box box = Box.createVerticalBox();
        mLabelEnterGripChk.setFont(mLabelEnterGripChk.getFont()
            .deriveFont(Float.valueOf(style.getSmallHeaderFontSize()))
            .deriveFont(Font.BOLD));
        box.add(mLabelEnterGripChk);
        return box;
    }
    // Input Grip check range
    private Box  createInputGripErrorRange(final ContributionProvider<RobotHandCommProgramNodeContribution> provider) {
        Box box = Box.createVerticalBox();
        Box inputBox = Box.createVerticalBox();
        inputBox.setAlignmentX(Component.LEFT_ALIGNMENT);

        Box textBox1 = Box.createHorizontalBox();
        textBox1.setAlignmentX(Component.LEFT_ALIGNMENT);
        JLabel label1 = new JLabel("lower : ");

        label1.setPreferredSize(style.getSmallLabelfieldSize());
        label1.setMaximumSize(label1.getPreferredSize());
        textBox1.add(label1);
        // Both range bounds follow the keyboard pattern of the position field, each with its own
        // keyboard and callback from the contribution; setGripChkSettingEnabled turns them on and
        // off together.
        mTextGripErrorLow = new JTextField();
        mTextGripErrorLow.setFocusable(false);
        mTextGripErrorLow.setPreferredSize(style.getDigitTextfieldSize());
        mTextGripErrorLow.setMaximumSize(mTextGripErrorLow.getPreferredSize());
        mTextGripErrorLow.setHorizontalAlignment(JTextField.RIGHT);
        mTextGripErrorLow.addMouseListener(new MouseAdapter() {
            public void mousePressed(final MouseEvent e) {
                final JTextField field = (JTextField) e.getSource();
                // Same enabled-and-editable guard as the other numeric fields.
                if(field.isEnabled() && field.isEditable()){
                    KeyboardNumberInput<Integer> keyboardInput = provider.get().getInputForTextFieldGripErrLow();
                            keyboardInput.show(mTextGripErrorLow, provider.get().getCallbackForTextFieldGripErrLow());
                }
            }
        });
        textBox1.add(mTextGripErrorLow);

        JLabel markPercent1 = new JLabel("%");
        textBox1.add(createHorizontalSpacing());
        textBox1.add(markPercent1);
        inputBox.add(textBox1);
        inputBox.add(createVerticalSpacing(5));

        Box textBox2 = Box.createHorizontalBox();
        textBox2.setAlignmentX(Component.LEFT_ALIGNMENT);
        JLabel label2 = new JLabel("upper : ");

        label2.setPreferredSize(style.getSmallLabelfieldSize());
        label2.setMaximumSize(label2.getPreferredSize());
        textBox2.add(label2);
        mTextGripErrorUpp = new JTextField();
        mTextGripErrorUpp.setFocusable(false);
        mTextGripErrorUpp.setPreferredSize(style.getDigitTextfieldSize());
        mTextGripErrorUpp.setMaximumSize(mTextGripErrorUpp.getPreferredSize());
        mTextGripErrorUpp.setHorizontalAlignment(JTextField.RIGHT);
        mTextGripErrorUpp.addMouseListener(new MouseAdapter() {
            public void mousePressed(final MouseEvent e) {
                final JTextField field = (JTextField) e.getSource();
                // Upper bound; same pattern with the contribution's upper-bound keyboard and
                // callback.
                if(field.isEnabled() && field.isEditable()){
                    KeyboardNumberInput<Integer> keyboardInput = provider.get().getInputForTextFieldGripErrUpp();
                            keyboardInput.show(mTextGripErrorUpp, provider.get().getCallbackForTextFieldGripErrUpp());
                }
            }
        });
        textBox2.add(mTextGripErrorUpp);

        JLabel markPercent2 = new JLabel("%");
        textBox2.add(createHorizontalSpacing());
        textBox2.add(markPercent2);
        inputBox.add(textBox2);
        box.add(inputBox);

        return box;
    }

    // Label Push-in setting
    private Box  createLabelPushInSetting() {
        Box box = Box.createVerticalBox();
        mLabelEnterPushIn.setFont(mLabelEnterPushIn.getFont()
            .deriveFont(Float.valueOf(style.getSmallHeaderFontSize()))
            .deriveFont(Font.BOLD));
        box.add(mLabelEnterPushIn);
        return box;
    }
    // Input Push-in setting
    private Box createInputPushInSetting(final ContributionProvider<RobotHandCommProgramNodeContribution> provider) {
        Box box = Box.createVerticalBox();
        Box inputBox = Box.createVerticalBox();
        inputBox.setAlignmentX(Component.LEFT_ALIGNMENT);

        Box textBox1 = Box.createHorizontalBox();
        textBox1.setAlignmentX(Component.LEFT_ALIGNMENT);
        JLabel label1 = new JLabel("pos : ");

        label1.setPreferredSize(style.getSmallLabelfieldSize());
        label1.setMaximumSize(label1.getPreferredSize());
        textBox1.add(label1);
        // The three push-in fields, position, speed and torque, follow the same keyboard pattern;
        // setPushInSettingEnabled and setWarning treat them as one group.
        mTextPushPos = new JTextField();
        mTextPushPos.setFocusable(false);
        mTextPushPos.setPreferredSize(style.getDigitTextfieldSize());
        mTextPushPos.setMaximumSize(mTextPushPos.getPreferredSize());
        mTextPushPos.setHorizontalAlignment(JTextField.RIGHT);
        mTextPushPos.addMouseListener(new MouseAdapter() {
            public void mousePressed(final MouseEvent e) {
                final JTextField field = (JTextField) e.getSource();
                if(field.isEnabled() && field.isEditable()){
                    KeyboardNumberInput<Integer> keyboardInput = provider.get().getInputForTextFieldPushPos();
                            keyboardInput.show(mTextPushPos, provider.get().getCallbackForTextFieldPushPos());
                }
            }
        });
        textBox1.add(mTextPushPos);

        JLabel markPercent1 = new JLabel("%");
        textBox1.add(createHorizontalSpacing());
        textBox1.add(markPercent1);
        inputBox.add(textBox1);
        inputBox.add(createVerticalSpacing(5));

        Box textBox2 = Box.createHorizontalBox();
        textBox2.setAlignmentX(Component.LEFT_ALIGNMENT);
        JLabel label2 = new JLabel("spd : ");

        label2.setPreferredSize(style.getSmallLabelfieldSize());
        label2.setMaximumSize(label2.getPreferredSize());
        textBox2.add(label2);
        mTextPushSpd = new JTextField();
        mTextPushSpd.setFocusable(false);
        mTextPushSpd.setPreferredSize(style.getDigitTextfieldSize());
        mTextPushSpd.setMaximumSize(mTextPushSpd.getPreferredSize());
        mTextPushSpd.setHorizontalAlignment(JTextField.RIGHT);
        mTextPushSpd.addMouseListener(new MouseAdapter() {
            public void mousePressed(final MouseEvent e) {
                final JTextField field = (JTextField) e.getSource();
                // Push-in speed; same guard and keyboard pattern with its own contribution
                // methods.
                if(field.isEnabled() && field.isEditable()){
                    KeyboardNumberInput<Integer> keyboardInput = provider.get().getInputForTextFieldPushSpd();
                            keyboardInput.show(mTextPushSpd, provider.get().getCallbackForTextFieldPushSpd());
                }
            }
        });
        textBox2.add(mTextPushSpd);

        JLabel markPercent2 = new JLabel("%");
        textBox2.add(createHorizontalSpacing());
        textBox2.add(markPercent2);
        inputBox.add(textBox2);
        inputBox.add(createVerticalSpacing(5));

        Box textBox3 = Box.createHorizontalBox();
        textBox3.setAlignmentX(Component.LEFT_ALIGNMENT);
        JLabel label3 = new JLabel("trq : ");

        label3.setPreferredSize(style.getSmallLabelfieldSize());
        label3.setMaximumSize(label3.getPreferredSize());
        textBox3.add(label3);
        mTextPushTrq = new JTextField();
        mTextPushTrq.setFocusable(false);
        mTextPushTrq.setPreferredSize(style.getDigitTextfieldSize());
        mTextPushTrq.setMaximumSize(mTextPushTrq.getPreferredSize());
        mTextPushTrq.setHorizontalAlignment(JTextField.RIGHT);
        mTextPushTrq.addMouseListener(new MouseAdapter() {
            public void mousePressed(final MouseEvent e) {
                final JTextField field = (JTextField) e.getSource();
                // Push-in torque; same guard and keyboard pattern with its own contribution
                // methods.
                if(field.isEnabled() && field.isEditable()){
                    KeyboardNumberInput<Integer> keyboardInput = provider.get().getInputForTextFieldPushTrq();
                            keyboardInput.show(mTextPushTrq, provider.get().getCallbackForTextFieldPushTrq());
                }
            }
        });
        textBox3.add(mTextPushTrq);

        JLabel markPercent3 = new JLabel("%");
        textBox3.add(createHorizontalSpacing());
        textBox3.add(markPercent3);
        inputBox.add(textBox3);
        box.add(inputBox);

        return box;
    }


// Callbacks & Handlers //

    private void doChangedComboMenu(final RobotHandCommProgramNodeContribution contribution) {
        // Sends 0 or 1 to the contribution; getSelectedIndex gives -1 only when nothing is
        // selected.
        Integer selMenu = mComboMenu.getSelectedIndex();
        contribution.doChangedComboMenu(selMenu);
    }

    private void doChangedHandRequest(final RobotHandCommProgramNodeContribution contribution) {
        // Sends the request type 0, 1 or 2 in typeList order.
        Integer reqType = mComboReq.getSelectedIndex();
        contribution.doChangedHandRequest(reqType);
    }

    private void doChangedWaitOnOff(final RobotHandCommProgramNodeContribution contribution) {
        // Turns the check box into the integer flag the contribution takes, 1 when ticked and 0
        // otherwise.
        Integer enaWait = 0;
        if(mChkWaitOn.isSelected()) {
            enaWait = 1;
        }
        contribution.doChangedWaitOnOff(enaWait);
    }

    private void doChangedGripCheckOnOff(final RobotHandCommProgramNodeContribution contribution) {
        // Same 1-or-0 conversion for the grip-check box.
        Integer enaGrip = 0;
        if(mChkGripErr.isSelected()) {
            enaGrip = 1;
        }
        contribution.doChangedGripCheckOnOff(enaGrip);
    }

    private void doClickedTestGrip(final RobotHandCommProgramNodeContribution contribution) {
        // No view state is passed; the contribution works from its own stored values.
        contribution.doClickedTestGrip();
    }


// Setters //

    // Toggle Menu
    public void setMenuAdvanceOnOff(Integer enaMenu) {
        // Any nonzero value selects index 1, and 0 selects index 0. If the index actually changes,
        // the item listener fires and reports it back through doChangedComboMenu; reselecting the
        // current index sends nothing.
        if(enaMenu != 0) {
            mComboMenu.setSelectedIndex(1);
        } else {
            mComboMenu.setSelectedIndex(0);
        }
    }
    public void setPanelAdvanceVisible(Integer visible) {
        // Nonzero shows the advanced column and 0 hides it; its grid cell stays reserved either
        // way.
        if(visible != 0) {
            mPanelAdvance.setVisible(true);
        } else {
            mPanelAdvance.setVisible(false);
        }
    }

    // Order Position
    public void setTextFieldOrderPosition(String t) {
        mTextOrderPos.setText(t);
    }

    // Order Torque
    public void setTextFieldOrderTorque(String t) {
        mTextOrderTrq.setText(t);
    }

    // Order Speed
    public void setTextFieldOrderSpeed(String t) {
        mTextOrderSpd.setText(t);
    }

    // Set Request Type
    public void setComboRequestType(Integer type) {
        // type is unboxed, so it must not be null. setSelectedIndex accepts -1, which clears the
        // selection, up to 2 and throws IllegalArgumentException beyond that range. A real change
        // fires the item listener, which sends the index back to the contribution.
        mComboReq.setSelectedIndex(type);
    }

    // Set Wait function
    public void setWaitOnOffCheck(Integer enaWait) {
        // Any nonzero flag ticks the box. When this changes the state, the change listener calls
        // doChangedWaitOnOff, so the contribution receives the value it has just set.
        if(enaWait != 0) {
            mChkWaitOn.setSelected(true);
        } else {
            mChkWaitOn.setSelected(false);
        }
    }
    public void setWaitOnOffText(Integer enaWait) {
        // Changes only the visible text, using the current wait strings, and leaves the selection
        // alone; callers set the check state and the text separately.
        if(enaWait != 0) {
            mChkWaitOn.setText(mTextWaitOn);
        } else {
            mChkWaitOn.setText(mTextWaitOff);
        }
    }

    // Set grip failure check function
    public void setGripChkOnOffCheck(Integer enaCheck) {
        // A state change here triggers the grip-check change listener and so calls the
        // contribution back, as with the wait box.
        if(enaCheck != 0) {
            mChkGripErr.setSelected(true);
        } else {
            mChkGripErr.setSelected(false);
        }
    }
    public void setGripChkOnOffText(Integer enaCheck) {
        // Text only; picks the current ON or OFF string for grip check.
        if(enaCheck != 0) {
            mChkGripErr.setText(mTextGripChkOn);
        } else {
            mChkGripErr.setText(mTextGripChkOff);
        }
    }

    public void setGripCheckBoxEnabled(boolean enable) {
        // Disabling the box blocks user clicks; setGripChkOnOffCheck can still change it.
        mChkGripErr.setEnabled(enable);
    }

    // Set grip failure check range
    public void setGripChkSettingEnabled(boolean enable) {
        // Disabled range fields also fail the guard in their mouse listeners, so the keyboard
        // cannot open for them.
        mTextGripErrorLow.setEnabled(enable);
        mTextGripErrorUpp.setEnabled(enable);
    }
    public void setTextFieldGripErrorLower(String t) {
        mTextGripErrorLow.setText(t);
    }
    public void setTextFieldGripErrorUpper(String t) {
        mTextGripErrorUpp.setText(t);
    }

    // Set push-in motion setting
    public void setPushInSettingEnabled(boolean enable) {
        // All three push-in fields are enabled or disabled together.
        mTextPushPos.setEnabled(enable);
        mTextPushSpd.setEnabled(enable);
        mTextPushTrq.setEnabled(enable);
    }
    public void setTextFieldPushPosition(String t) {
        mTextPushPos.setText(t);
    }
    public void setTextFieldPushSpeed(String t) {
        mTextPushSpd.setText(t);
    }
    public void setTextFieldPushTorque(String t) {
        mTextPushTrq.setText(t);
    }

    // Set Test grip button
    public void setTestGripButtonEnabled(boolean enable) {
        mButtonTestGrip.setEnabled(enable);
    }

    // Set hand status
    public void setTextLabelHandStatus(String t) {
        // Any text set here is overwritten by the next setWarning call.
        mLabelHandStatus.setText(t);
    }

    // Set Warning
    public void setWarning(boolean warningGripChk, boolean warningPush) {
        // Colours the fields first, then writes the status line, which shows at most one warning.
        setWarningGripCheckRange(warningGripChk);
        setWarningPushInData(warningPush);
        setWarningMessage(warningGripChk, warningPush);
    }
    /**
     * The speed flag only colours mTextOrderSpd and has no message of its own, so the status text
     * follows only the grip-check and push-in flags.
     */
    public void setWarning(boolean warningGripChk, boolean warningPush, boolean warningSpeed) {
        setWarningSpeedData(warningSpeed);
        setWarning(warningGripChk, warningPush);
    }

    // Set Position image
    public void setLabelPosImage(Integer num) {
        // The switch unboxes num, so it must not be null. 1, 2 and 3 pick their slots, while 0 and
        // every other value fall to IMAGE_305A_ID. For example, 2 selects IMAGE_350A_ID, slot 2,
        // and 7 selects slot 0.
        Integer index; 
        switch (num) {
        case 1:
            index = IMAGE_205A_ID;
            break;
        case 2:
            index = IMAGE_350A_ID;
            break;
        case 3:
            index = IMAGE_250A_ID;
            break;
        default:
            index = IMAGE_305A_ID;
        }
        // Needs the images and label made by createImagePosition during buildUI; a new ImageIcon
        // is built on each call.
        mLabelPosIcon.setIcon(new ImageIcon(mPosImage[index]));
    }

    private void setWarningGripCheckRange(boolean warn) {
        if(warn) {
            // A warning turns both bounds pink. Clearing sets white explicitly rather than
            // restoring the look-and-feel default.
            mTextGripErrorLow.setBackground(Color.PINK);
            mTextGripErrorUpp.setBackground(Color.PINK);
        } else {
            mTextGripErrorLow.setBackground(Color.WHITE);
            mTextGripErrorUpp.setBackground(Color.WHITE);
        }
    }

    private void setWarningPushInData(boolean warn) {
        if(warn) {
            // Same pink or white colouring for the three push-in fields.
            mTextPushPos.setBackground(Color.PINK);
            mTextPushSpd.setBackground(Color.PINK);
            mTextPushTrq.setBackground(Color.PINK);
        } else {
            mTextPushPos.setBackground(Color.WHITE);
            mTextPushSpd.setBackground(Color.WHITE);
            mTextPushTrq.setBackground(Color.WHITE);
        }
    }

    private void setWarningSpeedData(boolean warn) {
        if(warn) {
            mTextOrderSpd.setBackground(Color.PINK);
        } else {
            mTextOrderSpd.setBackground(Color.WHITE);
        }
    }

    private void setWarningMessage(boolean warningGripChk, boolean warningPush) {
        // The grip-check warning wins: with both flags true only mTextWarningGripCheck is shown.
        // With neither flag, the label is cleared, which also erases any hand status text set
        // earlier.
        if(warningGripChk) {
            setTextLabelHandStatus(mTextWarningGripCheck);
        } else if (warningPush) {
            setTextLabelHandStatus(mTextWarningPushInData);
        } else {
            setTextLabelHandStatus("");
        }
    }

    public void setTextButtonMenu(String textBasic, String textAdvance) {
        // Writes the new texts into menuList and builds a fresh model, because
        // DefaultComboBoxModel copies the array into its own list. removeAllItems fires only
        // DESELECTED and setModel fires no item event, so the box then shows index 0 without
        // telling the contribution; setMenuAdvanceOnOff afterwards selects the stored entry again.
        menuList[0] = textBasic;
        menuList[1] = textAdvance;
        mComboMenu.removeAllItems();
        mComboMenu.setModel(new DefaultComboBoxModel<String>(menuList));
    }
    public void setTextLabelEnterPosition(String text) {
        // Header texts can change at any time because the labels are fields that keep their place
        // in the layout.
        mLabelEnterPos.setText(text);
    }
    public void setTextLabelEnterTorque(String text) {
        mLabelEnterTrq.setText(text);
    }
    public void setTextLabelEnterSpeed(String text) {
        mLabelEnterSpd.setText(text);
    }
    public void setTextLabelSelectGrip(String text) {
        mLabelSelGrip.setText(text);
    }
    public void setTextButtonGripType(String textMov, String textOut, String textInn) {
        // Same rebuild as the menu texts. The box returns to index 0 silently, and
        // setComboRequestType can select the stored type again. The three texts must keep the
        // Move, OuterGrip, InnerGrip order of the indexes.
        typeList[0] = textMov;
        typeList[1] = textOut;
        typeList[2] = textInn;
        mComboReq.removeAllItems();
        mComboReq.setModel(new DefaultComboBoxModel<String>(typeList));
    }
    public void setTextLabelOption(String text) {
        mLabelOption.setText(text);
    }
    public void setTextOptionWait(String text) {
        // Builds both texts from one base word: "Wait" gives "Wait = ON" and "Wait = OFF". The
        // check box keeps its old text until setWaitOnOffText runs.
        mTextWaitOn  = text + " = ON";
        mTextWaitOff = text + " = OFF";
    }
    public void setTextOptionGripCheck(String text) {
        // Same pattern for grip check; the shown text changes only on the next
        // setGripChkOnOffText.
        mTextGripChkOn  = text + " = ON";
        mTextGripChkOff = text + " = OFF";
    }
    public void setTextLabelEnterGripChkRange(String text) {
        mLabelEnterGripChk.setText(text);
    }
    public void setTextLabelEnterPushIn(String text) {
        mLabelEnterPushIn.setText(text);
    }
    public void setTextButtonTestGrip(String text) {
        // The button text changes at once, but its size stays the Style button size, so a long
        // text may not fit.
        mButtonTestGrip.setText(text);
    }
    public void setTextWarningGripCheck(String text) {
        // Stored for the next setWarning call; the status label is not refreshed here.
        mTextWarningGripCheck = text;
    }
    public void setTextWarningPushInData(String text) {
        // Stored for the next setWarning call with push-in set and grip check clear.
        mTextWarningPushInData = text;
    }
}
