/*
 * Handles the custom-enchant command and its tab completion. With no arguments it reports the
 * plugin name and version. Otherwise it checks permissions and supports only "enchant <name>
 * <level>", which finds a registered CustomEnchantment by name and applies it to the player's
 * main-hand item. Tab completion offers the subcommand, matching enchantment names and the valid
 * levels, all drawn from the same shared enchantment list.
 */
package net.zalravo.enchantapi.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.zalravo.enchantapi.EnchantAPI;
import net.zalravo.enchantapi.addons.AddonManager;
import net.zalravo.enchantapi.enchants.CustomEnchantment;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class CommandCustomEnchant implements TabExecutor{
	
	private EnchantAPI api = JavaPlugin.getPlugin(EnchantAPI.class);
	private AddonManager manager = AddonManager.getInstance();
	
	/**
	 * Live reference to the manager's list, so enchantments registered after this object is
	 * created still show up here.
	 */
	List<CustomEnchantment> enchants = manager.getEnchants();

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// The version reply comes before the permission check, so it needs no permission.
		if(args.length == 0){
			PluginDescriptionFile pdf = api.getDescription();
			sender.sendMessage(
					ChatColor.translateAlternateColorCodes('&', "&aServer is running " 
					+ "&6" + pdf.getName() + " v" + pdf.getVersion()));
			return true;
		}
		if(!sender.hasPermission("enchantapi.customenchant.command")){
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cInsufficient permission."));
			return true;
		}
		String cmd = args[0];
		if(cmd.equalsIgnoreCase("enchant")){
			if(!(sender instanceof Player)){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cThat feature is for players only."));
				return true;
			}
			if(!sender.hasPermission("enchantapi.customenchant.enchant")){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cInsufficient permission."));
				return true;
			}

			// Requires exactly three arguments: the subcommand, the enchant name and the level.
			if(args.length != 3){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "Incorrect usage."));
				return true;
			}
			String input = args[1];
			int level = 0;
			try{
				level = Integer.parseInt(args[2]);
			}catch(NumberFormatException e){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cInvalid level"));
				return true;
			}
			String name;
			for(CustomEnchantment enchant : enchants){
				name = enchant.getName();
				// Spaces become underscores and the comparison ignores case, so an enchant named
				// "Life Steal" matches the input "life_steal"; the first match in list order wins.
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
					// Both bounds are inclusive: with min 1 and max 3, levels 1 to 3 pass while 0
					// and 4 are rejected.
					if(!(minLevel <= level) || !(level <= maxLevel) ){
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cInvalid level"));
						return true;
					}
					enchant.apply(item, level);
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aEnchant applied."));
					return true;
				}
			}
			// Reached only when no enchant name matched the input.
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cUnknown enchant."));
		}else{
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cUnknown command."));
		}
		return true;
	}

	@Override
	public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
		if(args.length == 1){
			// The first argument always suggests just "enchant", without filtering by what was
			// typed.
			return Arrays.asList("enchant");
		}
		if(args.length == 2){
			List<String> list = new ArrayList<String>();
			for(CustomEnchantment enchantment : enchants){
				String name = enchantment.getName().replaceAll(" ", "_").toLowerCase();
				// The prefix match ignores case, but the suggestion keeps the name's original case
				// with underscores, so typing "li" suggests "Life_Steal".
				if(name.startsWith(args[1].toLowerCase())){
					list.add(enchantment.getName().replaceAll(" ", "_"));
				}
			}
			Collections.sort(list);
			return list;
		}
		if(args.length == 3){
			for(CustomEnchantment enchant : enchants){
				if(enchant.getName().replaceAll(" ", "_").equalsIgnoreCase(args[1])){
					int minLevel = enchant.getMinLevel();
					int maxLevel = enchant.getMaxLevel();
					List<String> list = new ArrayList<String>();
					// Same inclusive range as in onCommand; if min exceeds max, the list comes
					// back empty.
					for(int i = minLevel; i <= maxLevel; i++){
						list.add(Integer.toString(i));
					}
					return list;
				}
			}
		}
		// Any other argument count, or a name that matches no enchant, gives no suggestions.
		return new ArrayList<String>();
	}
}
