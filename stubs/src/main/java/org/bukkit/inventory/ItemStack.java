/*
 * Stand-in for Bukkit's org.bukkit.inventory.ItemStack: its meta is handed out and taken back as
 * copies, as Bukkit does.
 */
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final Material type;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this.type = type;
	}

	public Material getType() {
		return type;
	}

	public boolean hasItemMeta() {
		return meta != null && (meta.hasLore() || meta.hasEnchants());
	}

	/** A copy that counts only once given back with setItemMeta; null for AIR. */
	public ItemMeta getItemMeta() {
		if (type == Material.AIR) return null;
		return meta == null ? new ItemMeta() : meta.clone();
	}

	public boolean setItemMeta(ItemMeta itemMeta) {
		meta = itemMeta == null ? null : itemMeta.clone();
		return true;
	}

	/** A map that the caller may change without changing the item. */
	public Map<Enchantment, Integer> getEnchantments() {
		return meta == null ? new HashMap<Enchantment, Integer>() : meta.getEnchants();
	}
}
