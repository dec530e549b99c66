/*
 * Stand-in for Bukkit's org.bukkit.Material: AIR and a handful of tools, weapons and armour.
 */
package org.bukkit;

public enum Material {
	AIR, STICK, BOOK, WOODEN_SWORD, IRON_SWORD, DIAMOND_SWORD, DIAMOND_PICKAXE, DIAMOND_AXE, BOW,
	DIAMOND_HELMET, DIAMOND_CHESTPLATE, IRON_BOOTS
}
