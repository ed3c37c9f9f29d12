package selnotia.util;

import java.util.HashMap;

/**
 * A row of named values (a database row, a set of seen ids).
 */
public final class ObjectStore {

	final HashMap<String, Object> values = new HashMap<String, Object>();

	public final void put(String key, Object value) {
		values.put(key, value);
	}

	public final Object get(String key) {
		return values.get(key);
	}

	/** The value as text, or null when absent. */
	public final String getString(String key) {
		Object v = values.get(key);
		return v == null ? null : v.toString();
	}
}
