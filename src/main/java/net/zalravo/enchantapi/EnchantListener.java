/*
 * On each enchanting-table use, tries every registered custom enchantment on the item being
 * enchanted, skipping those whose tool list does not match. Before each one it compares the item's
 * lore line count with a limit: the config's max-enchants plus the enchantments already on the
 * item, not counting the plugin's glow. It stops once that limit is reached. The level comes from
 * the enchantment's cost-to-level bounds.
 */
package net.zalravo.enchantapi;

import java.util.List;
import java.util.Map;

import net.zalravo.enchantapi.util.AddonManager;
import net.zalravo.enchantapi.util.CustomEnchantment;
import net.zalravo.enchantapi.enchants.Glow;

import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.inventory.ItemStack;

public class EnchantListener implements Listener {
	private EnchantAPI api = EnchantAPI.getInstance();
	private AddonManager manager = AddonManager.getInstance();
	private List<CustomEnchantment> enchants = manager.getEnchants();

	@EventHandler
	public void onEnchant(EnchantItemEvent e) {
		
		for (CustomEnchantment enchant : enchants) {
			ItemStack item = e.getItem();
			if(!enchant.enchantable(item)){
				continue; // if enchantment is not enchantable on item, then skip.
			}
			
			List<String> lore = item.getItemMeta().getLore();
			int maxEnchants = api.getConfig().getInt("max-enchants");
			Map<Enchantment, Integer> itemEnchants = item.getEnchantments();
			if (itemEnchants != null && itemEnchants.size() != 0) {
				NamespacedKey key = new NamespacedKey(api, api.getDescription().getName());
				Enchantment glow = new Glow(key);
				// Bukkit's map cannot be changed, so the glow is left out of the count instead.
				if (itemEnchants.containsKey(glow)) {
					maxEnchants--;
				}
				
				// Example: max-enchants 3 with two real enchantments gives a limit of 5 lore
				// lines.
				maxEnchants += itemEnchants.size();
			}
			
			// if the item is already maxed out, then stop.
			if (lore != null && maxEnchants <= lore.size()) {
				// Returns from the whole handler, so no later enchantment in the list is tried
				// either.
				return;
			}

			int cost = e.getExpLevelCost();
			int level = 1;
			Map<Integer, Integer> levelBounds = enchant.getLevelBounds();
			
			// Picks the level of the highest exp cost bound that the cost reaches.
			int reachedBound = Integer.MIN_VALUE;
			// Key order of the map is not relied on, because the >= check keeps the largest bound
			// the cost reaches. With the default bounds and a cost of 15, bounds 0, 8 and 14 are
			// reached and level 3 wins; if none is reached, level stays 1.
			for (Integer upperBound : levelBounds.keySet()) {
				if (cost >= upperBound && upperBound >= reachedBound) {
					reachedBound = upperBound;
					level = levelBounds.get(upperBound);
				}
			}
			
			enchant.apply(item, level);
		}
		
	}

}
