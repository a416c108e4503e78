/*
 * Supplies fixed widget sizes for the smaller layout and reports style version 3. Each getter
 * returns the same shared Dimension instance on every call, so a caller that modifies one changes
 * it for all later callers.
 */
package com.briralor.robotHand.impl;

import java.awt.Dimension;

/**
 *	Style for UR version 3.
 */
public class V3Style extends Style {
	private static final Dimension INPUTFIELD_SIZE			= new Dimension(140, 24);
	private static final Dimension LABELFIELD_SIZE			= new Dimension(100, 24);
	private static final Dimension SMALL_LABELFIELD_SIZE	= new Dimension( 50, 24);
	/**
	 * The view derives its controls from this size: the combo box is 140 by 24, the test buttons
	 * 160 by 24 and the wait field 70 by 24.
	 */
	private static final Dimension BUTTONFIELD_SIZE			= new Dimension(140, 24);
	private static final Dimension SMALL_BUTTONFIELD_SIZE	= new Dimension(100, 24);
	private static final Dimension DIGITFIELD_SIZE			= new Dimension( 50, 24);
	private static final Dimension TABBEDPANEL_SIZE			= new Dimension(600,400);
	
	@Override
	public Dimension getInputfieldSize() {
		return INPUTFIELD_SIZE;
	}
	
	@Override
	public Dimension getLabelfieldSize() {
		return LABELFIELD_SIZE;
	}

	@Override
	public Dimension getSmallLabelfieldSize() {
		return SMALL_LABELFIELD_SIZE;
	}

	@Override
	public Dimension getButtonfieldSize(){
		return BUTTONFIELD_SIZE;
	}
	
	@Override
	public Dimension getSmallButtonfieldSize(){
		return SMALL_BUTTONFIELD_SIZE;
	}

	@Override
	public Dimension getDigitTextfieldSize(){
		return DIGITFIELD_SIZE;
	}

	@Override
	public Dimension getTabbedPanelSize(){
		return TABBEDPANEL_SIZE;
	}

	@Override
	public int getStyleVersion() {
		return 3;
	}
	
}
