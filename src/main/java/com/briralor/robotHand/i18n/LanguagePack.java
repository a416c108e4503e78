package com.briralor.robotHand.i18n;

import com.ur.urcap.api.domain.Localization;

import java.util.Locale;

/**
 * The UI texts for the robot's language setting.
 */
public class LanguagePack
{
	/**
	 * The language of the base text files, which are read for it instead of a language file.
	 */
	public static final Locale rootLanguageLocale = Locale.ENGLISH;

	private final TextResource textResource;

	public LanguagePack(Localization localization)
	{
		textResource = new TextResource(localization.getLocale());
	}

	public TextResource getTextResource()
	{
		return textResource;
	}
}
