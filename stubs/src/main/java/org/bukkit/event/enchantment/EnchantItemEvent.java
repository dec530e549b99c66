/*
 * Stand-in for Bukkit's org.bukkit.event.enchantment.EnchantItemEvent: an item enchanted on a table
 * at an experience level cost.
 */
package org.bukkit.event.enchantment;

import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class EnchantItemEvent extends Event {
	private final ItemStack item;
	private final int cost;

	public EnchantItemEvent(ItemStack item, int cost) {
		this.item = item;
		this.cost = cost;
	}

	public ItemStack getItem() {
		return item;
	}

	public int getExpLevelCost() {
		return cost;
	}
}
