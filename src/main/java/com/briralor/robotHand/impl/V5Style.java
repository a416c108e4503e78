/*
 * Supplies fixed widget sizes for the larger layout and reports style version 5. Each getter hands
 * out one shared Dimension instance, so a returned size must not be modified.
 */
package com.briralor.robotHand.impl;

import java.awt.Dimension;

/**
 *	Style for UR version 5.
 */
public class V5Style extends Style {
	private static final Dimension INPUTFIELD_SIZE			= new Dimension(230, 30);
	private static final Dimension LABELFIELD_SIZE			= new Dimension(120, 30);
	private static final Dimension SMALL_LABELFIELD_SIZE	= new Dimension( 80, 30);
	/**
	 * The view derives its controls from this size: the combo box is 180 by 30, the test buttons
	 * 200 by 30 and the wait field 90 by 30.
	 */
	private static final Dimension BUTTONFIELD_SIZE			= new Dimension(180, 30);
	private static final Dimension SMALL_BUTTONFIELD_SIZE	= new Dimension(140, 30);
	private static final Dimension DIGITFIELD_SIZE			= new Dimension( 60, 30);
	private static final Dimension TABBEDPANEL_SIZE			= new Dimension(1000,500);
	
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
		return 5;
	}
}
