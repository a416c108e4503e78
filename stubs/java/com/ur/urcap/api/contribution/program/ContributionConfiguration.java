/* Stand-in for the robot software's URCap API (not served here): only the members this plug-in calls. */
package com.ur.urcap.api.contribution.program;

public interface ContributionConfiguration {
	void setChildrenAllowed(boolean childrenAllowed);
}
