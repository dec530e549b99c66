/*
 * Stand-in for Bukkit's org.bukkit.configuration.file.FileConfiguration: top-level YAML values read
 * over defaults.
 */
package org.bukkit.configuration.file;

import java.util.Map;

public class FileConfiguration {
	private final Map<String, Object> values;
	private final Map<String, Object> defaults;

	public FileConfiguration(Map<String, Object> values, Map<String, Object> defaults) {
		this.values = values;
		this.defaults = defaults;
	}

	public int getInt(String path) {
		// Unlike Bukkit, a dotted path is looked up as one top-level key.
		Object value = values.containsKey(path) ? values.get(path) : defaults.get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}
}
