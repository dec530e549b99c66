/*
 * Handles the plugin's command and its tab completion. With no arguments it reports the plugin
 * name and version to anyone. Otherwise the sender needs the permission, and only "enchant <name>
 * <level>" is accepted. That form finds a registered custom enchantment by name and applies it to
 * the player's main-hand item. Both methods read the shared enchantment list held by AddonManager,
 * so addons registered after this object is built still appear.
 */
package net.zalravo.enchantapi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.zalravo.enchantapi.util.AddonManager;
import net.zalravo.enchantapi.util.CustomEnchantment;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;

public class CommandCustomEnchant implements TabExecutor {
	private EnchantAPI api = EnchantAPI.getInstance();
	private AddonManager manager = AddonManager.getInstance();
	/**
	 * Holds the manager's own list rather than a copy, so registrations made later are visible
	 * here.
	 */
	List<CustomEnchantment> enchants = manager.getEnchants();
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// The version reply comes before the permission check, so it needs no permission.
		if(args.length == 0){
			PluginDescriptionFile pdf = api.getDescription();
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aServer is running &6" + pdf.getName() + " v" + pdf.getVersion()));
			return true;
		} else if(!sender.hasPermission("enchantapi.customenchant.command")) {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cInsufficient permission."));
			return true;
		}
		
		String cmd = args[0];
		if(cmd.equalsIgnoreCase("enchant")) {
			if(!(sender instanceof Player)){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cThat feature is for players only."));
				return true;
			} else if(args.length != 3){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "Incorrect usage."));
				return true;
			}
			
			String input = args[1];
			int level;
			try{
				 level = Integer.parseInt(args[2]);
			} catch(NumberFormatException e){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cInvalid level"));
				return true;
			}
			
			for(CustomEnchantment enchant : enchants){
				String name = enchant.getName();
				// Names with spaces are typed with underscores, case ignored, e.g. "Swift Strike"
				// matches the input "swift_strike".
				name = name.replaceAll(" ", "_");
				if(name.equalsIgnoreCase(input)){
					Player p = (Player) sender;
					ItemStack item = p.getInventory().getItemInMainHand();
					if(!enchant.enchantable(item)){
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cEnchant cannot be applied on this item."));
						return true;
					}
					int maxLevel = enchant.getMaxLevel();
					int minLevel = enchant.getMinLevel();
					// Both bounds are inclusive; with the default range 1 to 5, a level of 0 or 6
					// is refused here instead of being clamped by apply.
					if(minLevel <= level && level <= maxLevel){
						// apply sets the new meta on the stack it was given and returns that same
						// stack, so the result need not be stored.
						enchant.apply(item, level);
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aEnchant applied."));
						return true;
					} else {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cInvalid level"));
						return true;
					}	
				}
			}
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cUnknown enchant."));
		} else {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cUnknown command."));
		}
		
		return true;
	}

	@Override
	public List<String> onTabComplete(final CommandSender sender, final Command command, final String alias, final String[] args) {
		
		if(args.length == 1) {
			return Arrays.asList("enchant");
		} else if(args.length == 2){
			List<String> list = new ArrayList<String>();
			for(CustomEnchantment enchantment : enchants){
				// The typed prefix is matched against the lowercased name with underscores for
				// spaces, as in the suggestion itself.
				String name = enchantment.getName().replaceAll(" ", "_").toLowerCase();
				if(name.startsWith(args[1].toLowerCase())){
					list.add(enchantment.getName().replaceAll(" ", "_"));
				}
			}
			Collections.sort(list);
			return list;
		} else if (args.length == 3){
			// Level suggestions are a fixed 1 to 10, whatever the enchantment's own range is.
			return Arrays.asList("1","2","3","4","5","6","7","8","9","10");
		} else {
			return new ArrayList<String>();
		}
		
	}

}
