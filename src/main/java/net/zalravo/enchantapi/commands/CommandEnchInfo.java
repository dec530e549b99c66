/*
 * Shows a player the name and description of every registered custom enchantment whose check
 * accepts the item in the player's main hand. It reads the shared enchantment list from
 * AddonManager and sends a header followed by one line per match, or a single "No custom
 * enchantments found" message.
 */
package net.zalravo.enchantapi.commands;

import java.util.ArrayList;
import java.util.List;

import net.zalravo.enchantapi.addons.AddonManager;
import net.zalravo.enchantapi.enchants.CustomEnchantment;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class CommandEnchInfo implements CommandExecutor{
	
	private AddonManager manager = AddonManager.getInstance();
	/**
	 * Same list object that the manager fills, so later registrations are visible here.
	 */
	private List<CustomEnchantment> enchants = manager.getEnchants();

	//Displays the custom enchantments that are on an item

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(!(sender instanceof Player)){
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cThat feature is for players only."));
			return true;
		}
		if(!sender.hasPermission("enchantapi.enchinfo.command")){
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cInsufficient permission."));
			return true;
		}
		Player p = (Player) sender;
		ItemStack item = p.getInventory().getItemInMainHand();
		// An empty hand, an item without meta or an empty registry is rejected before any check
		// runs, and each gets the same reply as an item with no matches.
		if(item == null || item.getType() == Material.AIR || !item.hasItemMeta() || enchants.size() == 0){
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cNo custom enchantments found."));
			return true;
		}
		
		List<String> enchantments = new ArrayList<String>();

		// Each match is formatted first so that the header is sent only when at least one enchant
		// was found.
		for(CustomEnchantment enchant : enchants){
			if(enchant.check(item)){
				String name = enchant.getName();
				String desc = enchant.getDesc();
				String msg = ChatColor.translateAlternateColorCodes('&', "&6" + name + ": &b" + desc);
				enchantments.add(msg);
			}
		}
		
		if(enchantments.size() == 0){
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cNo custom enchantments found."));
			return true;
		}

		p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&5Custom Enchantments:"));
		for(String s : enchantments){
			p.sendMessage(s);
		}
		return true;	
	}

}
