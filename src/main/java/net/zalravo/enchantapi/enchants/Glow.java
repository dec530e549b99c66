/*
 * Supplies an Enchantment with fixed answers: start and maximum level one, no item target, never
 * treasure or cursed, conflicting with nothing and accepted on any item.
 */
package net.zalravo.enchantapi.enchants;

import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentTarget;
import org.bukkit.inventory.ItemStack;

/**
 * An enchantment that does nothing but make an item carrying custom enchantments glow.
 */
public class Glow extends Enchantment {

	/**
	 * Enchantment compares by key, so two Glows made with equal keys count as one enchantment on
	 * an item.
	 */
	public Glow(NamespacedKey key) {
		super(key);
	}

	@Override
	public String getName() {
		return "Glow";
	}

	@Override
	public int getMaxLevel() {
		return 1;
	}

	@Override
	public int getStartLevel() {
		return 1;
	}

	@Override
	public EnchantmentTarget getItemTarget() {
		return null;
	}

	@Override
	public boolean isTreasure() {
		return false;
	}

	@Override
	public boolean isCursed() {
		return false;
	}

	@Override
	public boolean conflictsWith(Enchantment other) {
		return false;
	}

	@Override
	public boolean canEnchantItem(ItemStack item) {
		return true;
	}
}
