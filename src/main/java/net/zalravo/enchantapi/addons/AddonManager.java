/*
 * Holds the registry of loaded addons keyed by name, plus a flat list of every CustomEnchantment
 * they supply. registerAddon is used while loading: it enables the addon, collects its
 * enchantments and stores it. disableAddons later calls onDisable on each stored addon, and the
 * commands read the list returned by getEnchants directly.
 */
package net.zalravo.enchantapi.addons;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import net.zalravo.enchantapi.EnchantAPI;
import net.zalravo.enchantapi.enchants.CustomEnchantment;

import org.bukkit.event.Listener;

public class AddonManager {
	
	/**
	 * Declared before instance so that api is already set when the instance's logger field is
	 * initialized; swapping these two lines would leave api null there.
	 */
	private static EnchantAPI api = EnchantAPI.getInstance();
	private static AddonManager instance = new AddonManager();
	private Map<String, EnchantAPIAddon> addons = new HashMap<String, EnchantAPIAddon>();
	private List<CustomEnchantment> enchants = new ArrayList<CustomEnchantment>();
	private Logger log = api.getLogger();
	
	
	//Manager class that allows other classes to access addons and their custom enchantments
	
	public EnchantAPIAddon registerAddon(String name, EnchantAPIAddon addon){
		Method onEnable = null;
		try {
			onEnable = addon.getClass().getMethod("onEnable", new Class<?>[]{});
		} catch (NoSuchMethodException e) {}
		
		// onEnable runs before getEnchants, so an addon can build its enchantments while it is
		// being enabled.
		if(onEnable != null)
			addon.onEnable();
		
		
		List<CustomEnchantment> addonEnchants = addon.getEnchants();
		for(CustomEnchantment enchant : addonEnchants)
			enchants.add(enchant);

		// Registering the same name twice replaces the earlier addon in the map, but that addon's
		// enchantments stay in the list.
		addons.put(name, addon);
		return addon;
	}
	
	public void disableAddons(){
		if(addons != null && addons.size() != 0){
			for(EnchantAPIAddon addon : addons.values()){
				Method onDisable = null;
				try {
					onDisable = addon.getClass().getMethod("onDisable", new Class<?>[]{});
				} catch (NoSuchMethodException e) {}
				if(onDisable != null){
					addon.onDisable();
				}
			}
			log.info("Disabled addons.");
		}
	}
	
	public static void registerEvent(Listener listener){
		// Listeners are registered under this plugin, not under the addon.
		api.getServer().getPluginManager().registerEvents(listener, api);
	}
	
	
	public Map<String, EnchantAPIAddon> getAddons(){
		return addons;
	}
	
	public List<CustomEnchantment> getEnchants(){
		return enchants;
	}
	
	public static AddonManager getInstance(){
		return instance;
	}

}
