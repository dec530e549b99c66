/*
 * Stand-in for Bukkit's org.bukkit.enchantments.Enchantment (1.13 to 1.20.2): keyed, equal to any
 * other with the same key, with the members that a subclass must give.
 */
package org.bukkit.enchantments;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;

public abstract class Enchantment {
	private final NamespacedKey key;

	public Enchantment(NamespacedKey key) {
		this.key = key;
	}

	public NamespacedKey getKey() {
		return key;
	}

	public abstract String getName();

	public abstract int getMaxLevel();

	public abstract int getStartLevel();

	public abstract EnchantmentTarget getItemTarget();

	public abstract boolean isTreasure();

	public abstract boolean isCursed();

	public abstract boolean conflictsWith(Enchantment other);

	public abstract boolean canEnchantItem(ItemStack item);

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Enchantment && key.equals(((Enchantment) obj).key);
	}

	@Override
	public int hashCode() {
		return key.hashCode();
	}
}
