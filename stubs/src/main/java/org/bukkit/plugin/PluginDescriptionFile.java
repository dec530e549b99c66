/*
 * Stand-in for Bukkit's org.bukkit.plugin.PluginDescriptionFile: name, version, main class and
 * command names read from plugin.yml.
 */
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final Map<String, Object> map;

	/**
	 * Bukkit rejects a missing name, version or main; here each reads as "null".
	 */
	public PluginDescriptionFile(InputStream stream) {
		map = new Yaml().load(stream);
	}

	public String getName() {
		return String.valueOf(map.get("name"));
	}

	public String getVersion() {
		return String.valueOf(map.get("version"));
	}

	public String getMain() {
		return String.valueOf(map.get("main"));
	}

	@SuppressWarnings("unchecked")
	public Set<String> getCommands() {
		Object commands = map.get("commands");
		return commands == null ? Collections.<String>emptySet() : ((Map<String, Object>) commands).keySet();
	}
}
