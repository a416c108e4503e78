/* Stand-in for the robot software's URCap API (not served here): only the members this plug-in calls. */
package com.ur.urcap.api.domain.io;

public interface DigitalIO {
	String getDefaultName();

	boolean setValue(boolean value);
}
