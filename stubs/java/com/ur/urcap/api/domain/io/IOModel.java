/* Stand-in for the robot software's URCap API (not served here): only the members this plug-in calls. */
package com.ur.urcap.api.domain.io;

import java.util.Collection;

public interface IOModel {
	<T> Collection<T> getIOs(Class<T> ioType);
}
