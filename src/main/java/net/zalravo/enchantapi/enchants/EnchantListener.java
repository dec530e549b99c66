/*
 * On each table enchant, every registered custom enchantment that fits the item is tried in turn:
 * the lore is checked against a cap built from config and the item's current enchantments, then a
 * level is picked from the enchantment's level bounds by the experience cost and applied.
 */
package net.zalravo.enchantapi.enchants;

import java.util.List;
import java.util.Map;

import net.zalravo.enchantapi.EnchantAPI;
import net.zalravo.enchantapi.addons.AddonManager;

import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.inventory.ItemStack;

public class EnchantListener implements Listener {

    private EnchantAPI api = EnchantAPI.getInstance();
    private AddonManager manager = AddonManager.getInstance();
    /**
     * Read once at construction, so the addon manager must already exist when this listener is
     * built.
     */
    private List<CustomEnchantment> enchants = manager.getEnchants();

    @EventHandler
    public void onEnchant(EnchantItemEvent e) {
        for (CustomEnchantment enchant : enchants) {
            ItemStack item = e.getItem();
            if (enchant.enchantable(item)) {
                List<String> lore = item.getItemMeta().getLore();

                int maxEnchants = api.getConfig().getInt("max-enchants");
                Map<Enchantment, Integer> itemEnchants = item.getEnchantments();
                if (itemEnchants != null && itemEnchants.size() != 0) {
                    NamespacedKey key = new NamespacedKey(api, api.getDescription().getName());
                    Enchantment glow = new Glow(key);
                    // Glow is left out of the count so the fake enchant does not raise the cap; the
                    // map Bukkit hands out cannot be changed, so the count is lowered instead.
                    if (itemEnchants.containsKey(glow)) maxEnchants--;
                    maxEnchants += itemEnchants.size();
                }

                // Returning here ends the whole handler, so enchantments later in the list are not
                // tried either; with no lore the cap is not checked at all.
                if (lore != null && maxEnchants <= lore.size()) return;
                int cost = e.getExpLevelCost();
                int level = 1;
                Map<Integer, Integer> levelBounds = enchant.getLevelBounds();
                // Use the level of the highest bound the cost reaches
                int bestBound = Integer.MIN_VALUE;
                // Map order is arbitrary, so the highest key at or below the cost is tracked; e.g.
                // bounds 0, 8, 14, 20, 30 and cost 15 give key 14, level 3. If no key qualifies,
                // level stays 1.
                for (Integer upperBound : levelBounds.keySet()) {
                    if (cost >= upperBound && upperBound >= bestBound) {
                        bestBound = upperBound;
                        level = levelBounds.get(upperBound);
                    }
                }

                enchant.apply(item, level);
            }
        }
    }
}
