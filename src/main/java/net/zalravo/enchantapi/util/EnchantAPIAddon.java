/*
 * Base class an addon's main class extends: it supplies its name, its enchantments and its
 * listeners, and may override the enable and disable hooks, which do nothing by default.
 */
package net.zalravo.enchantapi.util;

import java.util.List;

import org.bukkit.event.Listener;

public abstract class EnchantAPIAddon {

	public abstract List<Listener> getEvents();
	
	public abstract List<CustomEnchantment> getEnchants();
	
	public abstract String getName();

	public void onEnable() {

	}

	public void onDisable() {

	}

}
