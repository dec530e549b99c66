package net.zalravo.enchantapi.addons;

import java.util.List;

import net.zalravo.enchantapi.enchants.CustomEnchantment;

import org.bukkit.event.Listener;

/**
 * Base class that an addon jar's main class must extend, with a public no-argument constructor.
 */
public abstract class EnchantAPIAddon {
	
	/**Return your Listeners for the addon.
	 * Listeners may be needed for your enchantments to function.
	 * Make sure that your enchantments are initialized before returning the list of events.*/
	public abstract List<Listener> getEvents();
	
	/**Return your enchantments for the addon.
	 * Enchantments need to be initialized in the ClassLoader before being passed to the AddonManager. */
	public abstract List<CustomEnchantment> getEnchants();
	
	/**Optional method to perform an instruction the moment the addon is enabled.*/
	public void onEnable(){};
	
	/**Optional method to perform an instruction the moment the addon is disabled.*/
	public void onDisable(){};
	
}
