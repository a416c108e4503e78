/*
 * Loads the commandNames properties bundle for one locale through UTF8Control and hands out the
 * program node names from it. When the requested locale is the root language, Locale.ROOT is used
 * so the base file is read. A key missing from the bundle comes back as "!" followed by the key.
 */
package com.briralor.robotHand.i18n;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Holds the node names for one locale, read the same way as TextResource.
 */
public class CommandNamesResource
{
	private static final String fileName = "com/briralor/robotHand/i18n/commandNames";
	private ResourceBundle resource;

	public CommandNamesResource(Locale locale)
	{
		if (locale.equals(LanguagePack.rootLanguageLocale)) {
			locale = Locale.ROOT;
		}
		resource = ResourceBundle.getBundle(fileName, locale, new UTF8Control());
	}

	private String getStringByKey(String key)
	{
		try {
			return resource.getString(key);
		} catch (Exception e) {
			// Any lookup failure is turned into a visible marker string rather than an exception,
			// so a node name is never null.
			return "!"+key;
		}
	}

	public String nodeNameInstall()
	{
		return getStringByKey("NodeNameInstall");
	}

	public String nodeNameComm()
	{
		return getStringByKey("NodeNameComm");
	}

	public String nodeNameToolIO()
	{
		return getStringByKey("NodeNameToolIO");
	}
}
