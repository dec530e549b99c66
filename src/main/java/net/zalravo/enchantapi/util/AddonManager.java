/*
 * Keeps the shared registry of addons by name and of all the custom enchantments they supply, as a
 * singleton that the command, listener and loader read. Registering enables the addon first, then
 * adds its enchantments to the shared list.
 */
package net.zalravo.enchantapi.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import net.zalravo.enchantapi.EnchantAPI;

import org.bukkit.event.Listener;

public class AddonManager {
	private static EnchantAPI api = EnchantAPI.getInstance();
	
	/**
	 * Declared after api because the instance field log reads api during construction, and static
	 * fields initialise in order.
	 */
	private static AddonManager instance = new AddonManager();
	public Map<String, EnchantAPIAddon> addons = new HashMap<String, EnchantAPIAddon>();
	public List<CustomEnchantment> enchants = new ArrayList<CustomEnchantment>();
	private Logger log = api.getLogger();

	public EnchantAPIAddon registerAddon(EnchantAPIAddon addon) {
		addon.onEnable();
		List<CustomEnchantment> addonEnchants = addon.getEnchants();

		for (CustomEnchantment enchant : addonEnchants) {
			enchants.add(enchant);
		}
		String name = addon.getName();
		// A second addon with the same name replaces the first in the map, while the first
		// one's enchantments stay in the list.
		addons.put(name, addon);

		return addon;
	}

	public void disableAddons() {
		if (addons == null || addons.size() == 0) {
			return;
		}

		for (EnchantAPIAddon addon : addons.values()) {
			addon.onDisable();
		}

		log.info("Disabled addons.");
	}

	public static void registerEvent(Listener listener){
		api.getServer().getPluginManager().registerEvents(listener, api);
	}
	
	public Map<String, EnchantAPIAddon> getAddons() {
		return addons;
	}

	public List<CustomEnchantment> getEnchants() {
		return enchants;
	}

	public static AddonManager getInstance() {
		return instance;
	}

}
