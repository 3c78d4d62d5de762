/*
 * Stand-in for the analytics tracker, which cannot be had here: it keeps the last value set
 * for each field.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
	private final Map<String, String> fields = new HashMap<String, String>();

	public void set(String key, String value) {
		fields.put(key, value);
	}

	public String get(String key) {
		return fields.get(key);
	}
}
