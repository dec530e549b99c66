/*
 * Stand-in for Bukkit's org.bukkit.Server, the host a plugin runs in; stubs.StandInServer is the one.
 */
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public interface Server {
	PluginManager getPluginManager();
}
