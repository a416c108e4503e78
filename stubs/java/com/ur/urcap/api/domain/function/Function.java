/* Stand-in for the robot software's URCap API (not served here): only the members this plug-in calls. */
package com.ur.urcap.api.domain.function;

import com.ur.urcap.api.domain.URCapInfo;

public interface Function {
	URCapInfo getProvidingURCapInfo();
}
