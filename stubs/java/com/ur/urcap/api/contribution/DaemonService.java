/* Stand-in for the robot software's URCap API (not served here): only the members this plug-in calls. */
package com.ur.urcap.api.contribution;

import java.net.URL;

public interface DaemonService {
	void init(DaemonContribution daemonContribution);

	URL getExecutable();

	DaemonContribution getDaemon();
}
