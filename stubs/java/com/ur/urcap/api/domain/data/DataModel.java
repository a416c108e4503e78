/* Stand-in for the robot software's URCap API (not served here): only the members this plug-in calls. */
package com.ur.urcap.api.domain.data;

public interface DataModel {
	int get(String key, int defaultValue);

	boolean get(String key, boolean defaultValue);

	String get(String key, String defaultValue);

	void set(String key, int value);

	void set(String key, boolean value);

	void set(String key, String value);

	boolean remove(String key);
}
