package net.zalravo.enchantapi;

import net.zalravo.enchantapi.addons.AddonLoader;
import net.zalravo.enchantapi.addons.AddonManager;
import net.zalravo.enchantapi.commands.CommandCustomEnchant;
import net.zalravo.enchantapi.commands.CommandEnchInfo;
import net.zalravo.enchantapi.enchants.EnchantListener;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin's start class: wires the commands, the enchanting-table listener and the addons.
 */
public class EnchantAPI extends JavaPlugin {

	private static EnchantAPI instance;

	@Override
	public void onEnable() {
		// Set first: the singletons of AddonManager and AddonLoader read it when first touched.
		instance = this;
		saveDefaultConfig();
		getCommand("customenchant").setExecutor(new CommandCustomEnchant());
		getCommand("enchinfo").setExecutor(new CommandEnchInfo());
		getServer().getPluginManager().registerEvents(new EnchantListener(), this);
		AddonLoader.getInstance().loadEnchants();
	}

	@Override
	public void onDisable() {
		AddonManager.getInstance().disableAddons();
	}

	public static EnchantAPI getInstance() {
		return instance;
	}
}
