/*
 * Supplies localized text for the robot hand screens. The constructor loads one ResourceBundle for
 * a locale. Each public accessor then reads one fixed key from that bundle through getStringByKey.
 * A missing key never throws to the caller; it comes back as the key prefixed with "!", so gaps
 * show up in the UI. The bundle is loaded only in the constructor, so build one instance per
 * locale and reuse it.
 */
package com.briralor.robotHand.i18n;

import java.util.Locale;
import java.util.ResourceBundle;

public class TextResource
{
	/**
	 * Base name of the bundle family. ResourceBundle adds locale suffixes to this path when it
	 * searches for locale-specific files.
	 */
	private static final String fileName = "com/shinanokenshi/robotHand/impl/i18n/text/text";
	private ResourceBundle resource;
	
	public TextResource(Locale locale)
	{
		// When the locale equals the root-language locale, it is replaced by Locale.ROOT, so the
		// lookup targets the base bundle rather than a locale-specific one.
		if (locale.equals(LanguagePack.rootLanguageLocale)) {
			locale = Locale.ROOT;
		}
		// The UTF8Control instance is passed as the loading control. getBundle throws
		// MissingResourceException if no bundle exists for the base name, so construction fails in
		// that case.
		resource = ResourceBundle.getBundle(fileName, locale, new UTF8Control());
	}
	
	/**
	 * Every exception from the lookup becomes "!" plus the key. For example, a bundle without
	 * "Hand" makes hand() return "!Hand".
	 */
	private String getStringByKey(String key)
	{
		try {
			return resource.getString(key);
		} catch (Exception e) {
			return "!"+key;
		}
	}
	
	/**
	 * Each accessor maps to exactly one bundle key, and the key need not match the method name:
	 * handStatus reads "Status", waitMsec reads "Wait", and warnGripChk reads "WarningGripCheck".
	 */
	public String hand()
	{
		return getStringByKey("Hand");
	}

	public String product()
	{
		return getStringByKey("Product");
	}

	public String communication()
	{
		return getStringByKey("Communication");
	}

	public String toolIO()
	{
		return getStringByKey("ToolIO");
	}

	public String handName()
	{
		return getStringByKey("HandName");
	}

	public String rs485on()
	{
		return getStringByKey("RS485on");
	}

	public String rs485off()
	{
		return getStringByKey("RS485off");
	}

	public String useUSB()
	{
		return getStringByKey("UseUSB");
	}

	public String slaveID()
	{
		return getStringByKey("SlaveID");
	}
	
	public String commCheck()
	{
		return getStringByKey("CommCheck");
	}

	public String toolOn()
	{
		return getStringByKey("ToolOn");
	}

	public String toolOff()
	{
		return getStringByKey("ToolOff");
	}

	public String toolOutput0()
	{
		return getStringByKey("ToolOut0");
	}

	public String toolOutput1()
	{
		return getStringByKey("ToolOut1");
	}

	public String toolInput0()
	{
		return getStringByKey("ToolIn0");
	}

	public String toolInput1()
	{
		return getStringByKey("ToolIn1");
	}

	public String load()
	{
		return getStringByKey("Load");
	}

	public String save()
	{
		return getStringByKey("Save");
	}

	public String restart()
	{
		return getStringByKey("Restart");
	}
	
	public String handStatus()
	{
		return getStringByKey("Status");
	}
	
	public String errorCommunication()
	{
		return getStringByKey("ErrorComm");
	}	
	
	public String selectGrip()
	{
		return getStringByKey("SelectGrip");
	}	
	
	public String enterWait()
	{
		return getStringByKey("EnterWait");
	}	
	
	public String option()
	{
		return getStringByKey("Option");
	}	
	
	public String waitMsec()
	{
		return getStringByKey("Wait");
	}	
	
	public String gripCheck()
	{
		return getStringByKey("GripCheck");
	}	
	
	public String pattern()
	{
		return getStringByKey("Pattern");
	}	
	
	public String test()
	{
		return getStringByKey("Test");
	}	
	
	public String menuBasic()
	{
		return getStringByKey("MenuBasic");
	}	
	
	public String menuAdvance()
	{
		return getStringByKey("MenuAdvance");
	}	

	public String enterPosition()
	{
		return getStringByKey("EnterPosition");
	}	
	
	public String enterSpeed()
	{
		return getStringByKey("EnterSpeed");
	}	

	public String enterTorque()
	{
		return getStringByKey("EnterTorque");
	}	
	
	public String typeMove()
	{
		return getStringByKey("TypeMove");
	}	
	
	public String typeOuterGrip()
	{
		return getStringByKey("TypeOuterGrip");
	}	
	
	public String typeInnerGrip()
	{
		return getStringByKey("TypeInnerGrip");
	}	

	public String testGrip()
	{
		return getStringByKey("TestGrip");
	}	
	
	public String enterGripCheck()
	{
		return getStringByKey("EnterGripCheck");
	}	
	
	public String enterPushIn()
	{
		return getStringByKey("EnterPushIn");
	}	
	
	public String popupCommFail()
	{
		return getStringByKey("PopupCommFail");
	}	

	public String popupAlarm()
	{
		return getStringByKey("PopupAlarm");
	}	
	
	public String popupGripError()
	{
		return getStringByKey("PopupGripError");
	}	
	
	public String warnGripChk()
	{
		return getStringByKey("WarningGripCheck");
	}	
	
	public String warnPushIn()
	{
		return getStringByKey("WarningPushInData");
	}	
	
}
