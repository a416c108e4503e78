/*
 * Declares the component sizes each concrete style must supply, plus three fixed values every
 * style shares: 10 px horizontal and vertical spacing and a 16 pt small-header font. Views ask a
 * Style instance for sizes instead of hard-coding them.
 */
package com.briralor.robotHand.impl;

import java.awt.Dimension;

/**
 *	Layout sizes shared by the views; V3Style and V5Style give the sizes of each UR version.
 */
public abstract class Style {
	/**
	 * These constants are private, so a subclass changes them only by overriding the matching
	 * getter.
	 */
	private static final int HORIZONTAL_SPACING		= 10;
	private static final int VERTICAL_SPACING		= 10;
	private static final int SMALL_HEADER_FONT_SIZE	= 16;

	public abstract Dimension getInputfieldSize();

	public abstract Dimension getLabelfieldSize();

	public abstract Dimension getSmallLabelfieldSize();

	public abstract Dimension getButtonfieldSize();

	public abstract Dimension getSmallButtonfieldSize();

	public abstract Dimension getDigitTextfieldSize();

	public abstract Dimension getTabbedPanelSize();

	public abstract int getStyleVersion();

	public int getHorizontalSpacing() {
		return HORIZONTAL_SPACING;
	}

	public int getVerticalSpacing() {
		return VERTICAL_SPACING;
	}

	public int getSmallHeaderFontSize() {
		return SMALL_HEADER_FONT_SIZE;
	}
}
