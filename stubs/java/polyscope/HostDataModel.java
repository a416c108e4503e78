/* Stand-in for the robot software's (PolyScope's) data model of one node: typed values by key. */
package polyscope;

import com.ur.urcap.api.domain.data.DataModel;

import java.util.HashMap;
import java.util.Map;

public class HostDataModel implements DataModel {
	/**
	 * The values live only in memory for this run. The robot's software saves a node's data model
	 * with the program or installation.
	 */
	private final Map<String, Object> values = new HashMap<String, Object>();

	@Override
	public int get(String key, int defaultValue) {
		Object value = values.get(key);
		return value instanceof Integer ? (Integer) value : defaultValue;
	}

	@Override
	public boolean get(String key, boolean defaultValue) {
		Object value = values.get(key);
		return value instanceof Boolean ? (Boolean) value : defaultValue;
	}

	@Override
	public String get(String key, String defaultValue) {
		Object value = values.get(key);
		return value instanceof String ? (String) value : defaultValue;
	}

	@Override
	public void set(String key, int value) {
		values.put(key, value);
	}

	@Override
	public void set(String key, boolean value) {
		values.put(key, value);
	}

	@Override
	public void set(String key, String value) {
		values.put(key, value);
	}

	@Override
	public boolean remove(String key) {
		return values.remove(key) != null;
	}
}
