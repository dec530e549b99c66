/*
 * Stand-in for Bukkit's org.bukkit.enchantments.EnchantmentTarget: only the type is used.
 */
package org.bukkit.enchantments;

public enum EnchantmentTarget {
}
