/*
 * Stand-in for Bukkit's org.bukkit.NamespacedKey: a lower-cased namespace and key, printed as
 * namespace:key.
 */
package org.bukkit;

import java.util.Locale;

import org.bukkit.plugin.Plugin;

public final class NamespacedKey {
	private final String namespace;
	private final String key;

	public NamespacedKey(Plugin plugin, String key) {
		this.namespace = plugin.getName().toLowerCase(Locale.ROOT);
		// Bukkit throws on invalid key characters; nothing is checked here.
		this.key = key.toLowerCase(Locale.ROOT);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof NamespacedKey && toString().equals(obj.toString());
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	@Override
	public String toString() {
		return namespace + ":" + key;
	}
}
