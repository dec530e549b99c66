/*
 * Stand-in for Bukkit's org.bukkit.inventory.meta.ItemMeta: lore and enchantments, both handed out
 * as copies.
 */
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

/**
 * A class that can be built with new, unlike Bukkit, where ItemMeta is an interface whose objects
 * come from the server.
 */
public class ItemMeta implements Cloneable {
	private List<String> lore;
	private Map<Enchantment, Integer> enchants = new LinkedHashMap<Enchantment, Integer>();

	public boolean hasLore() {
		return lore != null;
	}

	/** A copy, or null when there is none. */
	public List<String> getLore() {
		return lore == null ? null : new ArrayList<String>(lore);
	}

	public void setLore(List<String> lore) {
		this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<String>(lore);
	}

	public boolean hasEnchants() {
		return !enchants.isEmpty();
	}

	public Map<Enchantment, Integer> getEnchants() {
		return new LinkedHashMap<Enchantment, Integer>(enchants);
	}

	public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
		if (!ignoreLevelRestriction && (level < ench.getStartLevel() || level > ench.getMaxLevel())) return false;
		Integer old = enchants.put(ench, level);
		return old == null || old != level;
	}

	@Override
	public ItemMeta clone() {
		ItemMeta copy = new ItemMeta();
		copy.lore = getLore();
		copy.enchants = getEnchants();
		return copy;
	}
}
