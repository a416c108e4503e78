/*
 * Builds the Swing editor for a program node that picks one of four output patterns, toggles a
 * wait option and a grip-check option, takes a wait time in milliseconds, and offers one test
 * button per pattern. User actions travel out through listeners to the contribution fetched from
 * the provider at each event: onOutputSelection, onWaitSelection, onGripSelection and
 * onRequestPattern1 to 4. The public setters push stored values back into the widgets, and several
 * of them change selection state, which fires those same listeners and reports the value again.
 * Style supplies all sizes and header font sizes. buildUI must run before the other methods,
 * because it stores the provider and creates the wait-time field.
 */
package com.briralor.robotHand.impl;

import com.ur.urcap.api.contribution.ContributionProvider;
import com.ur.urcap.api.contribution.ViewAPIProvider;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeView;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardNumberInput;

import java.awt.Component;
import java.awt.Dimension;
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

public class RobotHandToolProgramNodeView implements
	SwingProgramNodeView<RobotHandToolProgramNodeContribution>,
	ChangeListener {

	/**
	 * Set only by buildUI and null until then, so stateChanged called earlier throws a
	 * NullPointerException.
	 */
	ContributionProvider<RobotHandToolProgramNodeContribution> mProvider;
	
	private JLabel mLabelSelectGrip = new JLabel("Grip :");
	private JLabel mLabelEnterWait	= new JLabel("Wait :");
	private JLabel mLabelOption		= new JLabel("Option :");
	
	/**
	 * Caption templates that setWaitOnOff and setGripOnOff copy onto the checkboxes; the
	 * setTextOption methods replace them, so a new caption shows only at the next setWaitOnOff or
	 * setGripOnOff call.
	 */
	private String mTextWaitOn	  = "Wait = ON";
	private String mTextWaitOff	  = "Wait = OFF";
	private String mTextGripChkOn = "GripCheck = ON";
	private String mTextGripChkOff= "GripCheck = OFF";
	
	/**
	 * By the wiring in createButtonsTestGrip, mButton00, mButton10, mButton01 and mButton11
	 * request patterns 1, 2, 3 and 4 in that order.
	 */
	private JButton		mButton00		= new JButton();
	private JButton		mButton10		= new JButton();
	private JButton		mButton01		= new JButton();
	private JButton		mButton11		= new JButton();
	private JCheckBox	mChkBoxWaitOn	= new JCheckBox(mTextWaitOn);
	private JCheckBox	mChkBoxGripErr	= new JCheckBox(mTextGripChkOff);
	/**
	 * createInputWaitMsec replaces this instance during buildUI, so anything set on it before
	 * buildUI is lost.
	 */
	private JTextField	mTextFieldWaitMsec	= new JTextField();
	
	private JComboBox<String>	mComboPattern	= new JComboBox<String>();
	/**
	 * Shared by the combo box and the test-button captions; its four entries give the index range
	 * 0 to 3 that setOutput accepts.
	 */
	private String[]			mPatterns		= new String[] {"pattern 1", "pattern 2", "pattern 3" , "pattern 4"};
	private final Style style ;
	
	/**
	 * apiProvider is not kept; only the style is stored for later sizing.
	 */
	public RobotHandToolProgramNodeView(ViewAPIProvider apiProvider, Style style) {
		this.style = style ;
	};

	/**
	 * GridLayout(0, 2) makes two equal columns with as many rows as needed, so the left and right
	 * panels sit side by side; within each BoxLayout panel the add order is the top-to-bottom
	 * order.
	 */
	public void buildUI(JPanel parent, ContributionProvider<RobotHandToolProgramNodeContribution> provider) {
		mProvider = provider;
		// JPanel
		parent.setLayout(new GridLayout(0, 2));
		
		// ==============  Left side of JPanel ===============
		JPanel panelL = new JPanel();
		panelL.setLayout(new BoxLayout(panelL, BoxLayout.Y_AXIS));
		panelL.add(createLabelSelectGrip());
		panelL.add(createVerticalSpacing(5));
		panelL.add(createComboBox(mComboPattern, mPatterns, provider));
		// The default gap from style followed by a fixed 40 pixels gives a section break of style
		// spacing plus 40.
		panelL.add(createVerticalSpacing());
		panelL.add(createVerticalSpacing(40));
		panelL.add(createLabelOption());
		panelL.add(createVerticalSpacing(5));
		panelL.add(createButtonWaitSelect(provider));
		panelL.add(createVerticalSpacing(5));
		panelL.add(createButtonGripCheck(provider));
		panelL.add(createVerticalSpacing());
		panelL.add(createVerticalSpacing(40));
		panelL.add(createButtonsTestGrip(provider));
		parent.add(panelL);

		// ==============  Right side of JPanel ===============
		JPanel panelR = new JPanel();
		panelR.setLayout(new BoxLayout(panelR, BoxLayout.Y_AXIS));
		panelR.add(createImageHand());
		panelR.add(createVerticalSpacing(30));
		panelR.add(createLabelEnterWait());
		panelR.add(createVerticalSpacing(5));
		panelR.add(createInputWaitMsec(provider));
		panelR.add(createVerticalSpacing());
		parent.add(panelR);
	}
	
	@Override
	public void stateChanged(ChangeEvent e) {
		// Fetches the contribution fresh and pushes the current combo index and grip-check state
		// into it.
		update(mProvider.get());
	}
	
	/**
	 * update during displaying
	 */
	private void update(RobotHandToolProgramNodeContribution contribution) {
		int out;
		// getSelectedIndex returns -1 when nothing is selected, and that value is forwarded
		// unchanged.
		out = mComboPattern.getSelectedIndex();
		contribution.onOutputSelection(out);
		int gripChk;
		// Unchecked maps to 0 and checked to 1, the same encoding the grip-check listener uses.
		gripChk = (!mChkBoxGripErr.isSelected()) ? 0: 1;
		contribution.onGripSelection(gripChk);
	}
	
	/**
	 * Selects the output pattern; values above 3 fall back to the first one.
	 * @param out
	 */
	public void setOutput(int out) {
		// Only the upper bound is folded: 4 or 7 becomes 0. An index of -1 clears the selection,
		// and anything below that makes JComboBox throw IllegalArgumentException. When the index
		// actually changes, the combo's item listener also reports it to onOutputSelection.
		if (out > 3) {
			out = 0;
		}
		mComboPattern.setSelectedIndex(out);
	}
	
	public void setGripEnable(int enaGrip) {
		// Any nonzero value enables the checkbox; its selection is left as it is.
		if (enaGrip != 0) {
			mChkBoxGripErr.setEnabled(true);
		} else {
			mChkBoxGripErr.setEnabled(false);			
		}
	}
	/**
	 * Sets the GripCheck checkbox state and its text.
	 * @param errorDetect
	 */
	public void setGripOnOff(int errorDetect) {
		if (errorDetect != 0) {
			// Changing the selection fires the listener from createButtonGripCheck, which reports
			// 1 or 0 to onGripSelection.
			mChkBoxGripErr.setSelected(true);
			mChkBoxGripErr.setText(mTextGripChkOn);
		} else {
			mChkBoxGripErr.setSelected(false);			
			mChkBoxGripErr.setText(mTextGripChkOff);
		}		
	}
	
	public void setWaitOnOff(int enaWait) {
		if (enaWait != 0) {
			mChkBoxWaitOn.setSelected(true);
			mChkBoxWaitOn.setText(mTextWaitOn);
			// The field's enabled state gates the number keyboard, because the mouse listener
			// opens it only for an enabled field, so the time cannot be edited while wait is off.
			mTextFieldWaitMsec.setEnabled(true);
		} else {
			mChkBoxWaitOn.setSelected(false);
			mChkBoxWaitOn.setText(mTextWaitOff);
			mTextFieldWaitMsec.setEnabled(false);
		}
	}
	
	public void setWaitTime(Integer waitMsec) {
		// waitMsec must not be null, since toString is called on it.
		mTextFieldWaitMsec.setText(waitMsec.toString());
	}
	
	/**
	 * Enables or disables one test button.
	 * @param ch: pattern#
	 * @param enable
	 */
	public void setGripButtonEnable(int ch, boolean enable) {
		// Values 0 to 3 select one button each as listed; any other value is ignored.
		switch (ch) {
			case 0:
				mButton00.setEnabled(enable);
				break;
			case 1:
				mButton01.setEnabled(enable);
				break;
			case 2:
				mButton10.setEnabled(enable);
				break;
			case 3:
				mButton11.setEnabled(enable);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Enables or disables the GripCheck selection; disabling also clears it.
	 * @param enable
	 */
	public void setGripCheckSelectEnable(boolean enable) {
		mChkBoxGripErr.setEnabled(enable);
		// Clearing the selection fires the grip-check listener, so disabling also reports 0 to
		// onGripSelection; the caption text is not changed.
		if (!enable) {
			mChkBoxGripErr.setSelected(false);
		}
	}
	//<<<<<<<<<<<<<<<<<<<<<<<< ###  Create Label, Button etc. ###  <<<<<<<<<<<<<<<<<<<<<<<<
	
	private Component createHorizontalSpacing() {
		return createHorizontalSpacing(style.getHorizontalSpacing());
	}

	private Component createHorizontalSpacing(int space) {
		return Box.createRigidArea(new Dimension(space, 0));
	}

	private Component createVerticalSpacing() {
		return createVerticalSpacing(style.getVerticalSpacing());
	}

	private Component createVerticalSpacing(int space) {
		return Box.createRigidArea(new Dimension(0, space));
	}

	private Box createDescriptionLabel(String description) {
		Box box = Box.createHorizontalBox();
		box.setAlignmentX(Component.LEFT_ALIGNMENT);
		JLabel label = new JLabel(description);
		box.add(label);
		return box;
	}

	private Box createDescriptionLabelLarge(String description) {
		Box box = Box.createHorizontalBox();
		box.setAlignmentX(Component.LEFT_ALIGNMENT);
		JLabel label = new JLabel(description);
		label.setFont(label.getFont().deriveFont((float) style.getSmallHeaderFontSize()).deriveFont(Font.BOLD));
		box.add(label);
		return box;
	}
	
	private Box createLabelSelectGrip() {
		Box box = Box.createHorizontalBox();
		box.setAlignmentX(Component.LEFT_ALIGNMENT);
		// The header font takes its size from style and is then made bold.
		mLabelSelectGrip.setFont(mLabelSelectGrip.getFont().deriveFont((float) style.getSmallHeaderFontSize()).deriveFont(Font.BOLD));
		box.add(mLabelSelectGrip);
		return box;
	}

	private Box createComboBox(	JComboBox<String> comboBox,
			String[] list,
			ContributionProvider<RobotHandToolProgramNodeContribution> provider) {
		Box box = Box.createHorizontalBox();
		box.setAlignmentX(Component.LEFT_ALIGNMENT);
		comboBox.setPreferredSize(style.getButtonfieldSize());
		// Capping the maximum at the preferred size stops BoxLayout from stretching the combo to
		// the panel width.
		comboBox.setMaximumSize(comboBox.getPreferredSize());
		comboBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// A new selection fires DESELECTED for the old entry and SELECTED for the new one;
				// handling only SELECTED reports each change once.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					int out = comboBox.getSelectedIndex();
					provider.get().onOutputSelection(out);
				}
			}
		});
		comboBox.removeAllItems();
		// A DefaultComboBoxModel built from a non-empty array starts with its first entry
		// selected.
		comboBox.setModel(new DefaultComboBoxModel<String>(list));
		box.add(comboBox);
		return box;
	}

	private Box createImageHand() {
		Box box = Box.createVerticalBox();
		box.setAlignmentY(Component.TOP_ALIGNMENT);
		try {
			// Loads the image from the classpath root; any failure, including a missing resource,
			// is caught and the box is returned empty, so the panel still builds without the
			// picture.
			BufferedImage image = ImageIO.read(getClass().getResource("/hand-ur3.png"));
			JLabel icon = new JLabel(new ImageIcon(image));
			box.add(icon);
		} catch (Exception e) {}
		return box;
	}
	
	private Box createLabelOption() {
		Box box = Box.createHorizontalBox();
		box.setAlignmentX(Component.LEFT_ALIGNMENT);
		mLabelOption.setFont(mLabelOption.getFont().deriveFont((float) style.getSmallHeaderFontSize()).deriveFont(Font.BOLD));
		box.add(mLabelOption);
		return box;
	}
	
	private Box createButtonWaitSelect(ContributionProvider<RobotHandToolProgramNodeContribution> provider) {
		Box box = Box.createVerticalBox();
		Box selectBox = Box.createHorizontalBox();
		selectBox.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		final ChangeListener listener = new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				// A checkbox ChangeListener fires on rollover, press and arm as well as on
				// selection, so onWaitSelection can receive the same value many times and must
				// tolerate repeats.
				if (!mChkBoxWaitOn.isSelected()) {
					provider.get().onWaitSelection(0);
				} else {
					provider.get().onWaitSelection(1);
				}
			}
		};
		mChkBoxWaitOn.addChangeListener(listener);
		
		selectBox.add(mChkBoxWaitOn);
		box.add(selectBox);

		return box;
	}

	private Box createButtonGripCheck(ContributionProvider<RobotHandToolProgramNodeContribution> provider) {
		Box box = Box.createVerticalBox();
		Box selectBox = Box.createHorizontalBox();
		selectBox.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		final ChangeListener listener = new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				// This fires on rollover and press too, so onGripSelection can get the same value
				// repeatedly.
				if (!mChkBoxGripErr.isSelected()) {
					provider.get().onGripSelection(0);
				} else {
					provider.get().onGripSelection(1);
				}
			}
		};
		mChkBoxGripErr.addChangeListener(listener);
		
		selectBox.add(mChkBoxGripErr);
		box.add(selectBox);

		return box;
	}
	
	private Box createLabelEnterWait() {
		Box box = Box.createHorizontalBox();
		box.setAlignmentX(Component.LEFT_ALIGNMENT);
		mLabelEnterWait.setFont(mLabelEnterWait.getFont().deriveFont((float) style.getSmallHeaderFontSize()).deriveFont(Font.BOLD));
		box.add(mLabelEnterWait);
		return box;
	}
	
	private Box createInputWaitMsec(ContributionProvider<RobotHandToolProgramNodeContribution> provider) {
		Box inputBox = Box.createHorizontalBox();
		inputBox.setAlignmentX(Component.LEFT_ALIGNMENT);
		// The field is half the button width: 140 gives 70 pixels under V3Style, and 180 gives 90
		// under V5Style.
		int width	= style.getButtonfieldSize().width;
		int height	= style.getButtonfieldSize().height;

		mTextFieldWaitMsec = new JTextField();
		// Not focusable, so the user cannot type into it; input comes only through the number
		// keyboard opened on a mouse press.
		mTextFieldWaitMsec.setFocusable(false);
		mTextFieldWaitMsec.setPreferredSize(new Dimension(width/2, height));
		mTextFieldWaitMsec.setMaximumSize(mTextFieldWaitMsec.getPreferredSize());
		mTextFieldWaitMsec.setHorizontalAlignment(JTextField.RIGHT);
		mTextFieldWaitMsec.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				JTextField field = (JTextField) e.getSource();
				// With wait turned off, setWaitOnOff disables the field, and a press then does
				// nothing.
				if (field.isEnabled() && field.isEditable()) {
					// The keyboard and its callback are both fetched from the contribution at each
					// press, so they reflect its current state.
					KeyboardNumberInput<Integer> keyboardInput =
							provider.get().getInputForTextFieldWaitTime();
					keyboardInput.show(mTextFieldWaitMsec,
							provider.get().getCallbackForTextFieldWaitTime());
				}
			}
		});
		inputBox.add(mTextFieldWaitMsec);
		inputBox.add(createHorizontalSpacing());
		JLabel markMilliSec = new JLabel("msec");
		inputBox.add(markMilliSec);		
		return inputBox;
	}
	
	private Box createButtonsTestGrip(ContributionProvider<RobotHandToolProgramNodeContribution> provider) {
		Box box = Box.createVerticalBox();
		box.setAlignmentX(Component.LEFT_ALIGNMENT);

		// Test buttons are 20 pixels wider than the style's button size, for example 180 + 20 =
		// 200 by 30 under V5Style.
		int width	= style.getButtonfieldSize().width + 20;
		int height	= style.getButtonfieldSize().height;

		// ###### Button 00 ######
		mButton00.setText("Test "+ mPatterns[0]);
		// Captions read mPatterns at build time; setTextButtonTestGrip rewrites them later.
		mButton00.setPreferredSize(new Dimension(width, height));
		mButton00.setMaximumSize(mButton00.getPreferredSize());
		mButton00.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				provider.get().onRequestPattern1();
			}
		});
		box.add(mButton00);
		box.add(createVerticalSpacing(10));

		// ###### Button 10 ######
		mButton10.setText("Test "+ mPatterns[1]);
		mButton10.setPreferredSize(new Dimension(width, height));
		mButton10.setMaximumSize(mButton10.getPreferredSize());
		mButton10.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				provider.get().onRequestPattern2();
			}
		});
		box.add(mButton10);
		box.add(createVerticalSpacing(10));

		// ###### Button 01 ######
		mButton01.setText("Test "+ mPatterns[2]);
		mButton01.setPreferredSize(new Dimension(width, height));
		mButton01.setMaximumSize(mButton01.getPreferredSize());
		mButton01.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				provider.get().onRequestPattern3();
			}
		});
		box.add(mButton01);
		box.add(createVerticalSpacing(10));

		// ###### Button 11 ######
		mButton11.setText("Test "+ mPatterns[3]);
		mButton11.setPreferredSize(new Dimension(width, height));
		mButton11.setMaximumSize(mButton11.getPreferredSize());
		mButton11.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				provider.get().onRequestPattern4();
			}
		});
		box.add(mButton11);
		box.add(createVerticalSpacing(10));
		
		return box;
	}
	
	/**
	 * Set label of "Grip :"
	 * @param text
	 */
	public void setTextLabelSelectGrip(String text) {
		mLabelSelectGrip.setText(text);
	}
	
	/**
	 * Set label of "Wait :"
	 * @param text
	 */
	public void setTextLabelEnterWait(String text) {
		mLabelEnterWait.setText(text);
	}
	
	/**
	 * Set label of "Option :"
	 * @param text
	 */
	public void setTextLabelOption(String text) {
		mLabelOption.setText(text);
	}

	/**
	 * Set text of option "Wait".
	 * @param text
	 */
	public void setTextOptionWait(String text) {
		// For example, "Wait" gives "Wait = ON" and "Wait = OFF".
		mTextWaitOn  = text + " = ON";
		mTextWaitOff = text + " = OFF";
	}
	
	/**
	 * Set text of option "Grip Check".
	 * @param text
	 */
	public void setTextOptionGripCheck(String text) {
		mTextGripChkOn  = text + " = ON";
		mTextGripChkOff = text + " = OFF";
	}
	
	/**
	 * Set text of menu of "Patterns".
	 * @param text
	 */
	public void setTextMenuPatterns(String text) {
		// For example, "pattern" gives "pattern 1" to "pattern 4". The new model resets the
		// displayed choice to the first entry, so call this before setOutput.
		mPatterns[0] = text + " 1";
		mPatterns[1] = text + " 2"; 
		mPatterns[2] = text + " 3"; 
		mPatterns[3] = text + " 4"; 
		mComboPattern.removeAllItems();
		mComboPattern.setModel(new DefaultComboBoxModel<String>(mPatterns));
	}
	
	/**
	 * Set text of Buttons of "Test <pattern>".
	 * @param text
	 */
	public void setTextButtonTestGrip(String text) {
		// Reads the current mPatterns, so call this after setTextMenuPatterns: "Grip" then "Test"
		// gives "Test Grip 1".
		mButton00.setText(text + " "+ mPatterns[0]);
		mButton10.setText(text + " "+ mPatterns[1]);
		mButton01.setText(text + " "+ mPatterns[2]);
		mButton11.setText(text + " "+ mPatterns[3]);

	}
	
	// <<<<<<<<<<<<<<<<<<<<<<<< ###  end of Create Label, Button etc. ###  <<<<<<<<<<<<<<<<<<<<<<<<

}
