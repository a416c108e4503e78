/* Stand-in for the robot software's URCap API (not served here): only the members this plug-in calls. */
package com.ur.urcap.api.contribution;

import com.ur.urcap.api.domain.SystemAPI;

public interface ViewAPIProvider {
	SystemAPI getSystemAPI();
}
