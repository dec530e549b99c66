/*
 * Describes one custom enchantment and stores it on items as a lore line: the gray name, then a
 * space and a Roman numeral unless the level is 1. check and getLevel read that line back by
 * matching the start of each colour-stripped lore line against the name. apply writes the line,
 * replacing any the item already had for this enchantment, and gives the item a glow the first
 * time. Whether an item qualifies is decided by tools, a list of substrings matched against the
 * item's material name.
 */
package net.zalravo.enchantapi.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalravo.enchantapi.EnchantAPI;
import net.zalravo.enchantapi.enchants.Glow;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CustomEnchantment {
	String name;
	int maxLevel;
	int minLevel;
	double rarity;
	List<String> tools = new ArrayList<String>();

	/**
	 * Maps a minimum enchanting-table cost to the level awarded; EnchantListener uses the highest
	 * key the cost reaches.
	 */
	Map<Integer, Integer> levelBounds;
	/**
	 * Indexed directly by level, so entry 0 only pads the list and level 3 maps to "III"; levels 1
	 * to 10 have entries.
	 */
	private List<String> romanNumerals = Arrays.asList("I", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X");

	public CustomEnchantment() {

	}

	/**
	 * Only this constructor sets levelBounds; the others leave it unset until setLevelBounds is
	 * called.
	 */
	public CustomEnchantment(String name) {
		this.name = name;
		this.minLevel = 1;
		this.maxLevel = 5;
		this.rarity = 0.1;
		this.levelBounds = new HashMap<Integer, Integer>() {
			{
				put(0, 1);
				put(8, 2); // at least 8 exp required for level 2
				put(14, 3);
				put(20, 4);
				put(30, 5);
			}
		}; // ^ the higher the exp, the better the level
	}

	public CustomEnchantment(String name, int maxLevel) {
		this.name = name;
		this.maxLevel = maxLevel;
		this.minLevel = 1;
		this.rarity = 0.1;
	}

	public CustomEnchantment(String name, int maxLevel, int minLevel) {
		this.name = name;
		this.maxLevel = maxLevel;
		this.minLevel = minLevel;
		this.rarity = 0.1;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setMinLevel(int minLevel) {
		this.minLevel = minLevel;
	}

	public int getMinLevel() {
		return minLevel;
	}

	public void setMaxLevel(int maxLevel) {
		this.maxLevel = maxLevel;
	}

	public int getMaxLevel() {
		return maxLevel;
	}

	public void setLevelBounds(Map<Integer, Integer> levelBounds) {
		this.levelBounds = levelBounds;
	}

	public Map<Integer, Integer> getLevelBounds() {
		return levelBounds;
	}

	public void setRarity(double rarity) {
		this.rarity = rarity;
	}

	public double getRarity() {
		return rarity;
	}

	public void setTools(List<String> tools) {
		this.tools = tools;
	}

	public List<String> getTools() {
		return tools;
	}

	/* Methods below this point*/
	
	public boolean check(ItemStack item) {
		if (item == null || item.getType() == Material.AIR) {
			return false;
		}

		if (!item.hasItemMeta()) {
			return false;
		}

		ItemMeta meta = item.getItemMeta();
		List<String> lore = meta.getLore();
		
		if (lore == null || lore.size() == 0) {
			return false;
		}

		for (String s : lore) {
			s = ChatColor.stripColor(s);
			// A line shorter than the name cannot match, and substring would throw on it.
			if (s.length() < name.length()) {
				continue;
			}
			if (goesPastName(s)) {
				continue;
			}
			s = s.substring(0, name.length());
			// Case is ignored and a numeral may follow, e.g. "Venom II" matches the name "Venom".
			if (s.equalsIgnoreCase(name)) {
				return true;
			}
		}

		return false;
	}

	public int getLevel(ItemStack item) {
		// Returns 0 when no lore line carries this enchantment.
		if (!check(item)) {
			return 0;
		}

		ItemMeta meta = item.getItemMeta();
		List<String> lore = meta.getLore();

		for (String s : lore) {
			s = ChatColor.stripColor(s);
			if (s.length() < name.length()) {
				continue;
			}
			if (goesPastName(s)) {
				continue;
			}
			String s2 = s.substring(0, name.length());
			if (s2.equalsIgnoreCase(name)) {
				int size = s.length();
				if (name.length() == size) {
					return 1;
				}

				s = s.substring(name.length() + 1, s.length());
				return romanToInt(s);
			}
		}

		return 0;
	}

	/**
	 * True when the line goes on past the name with anything but a space and a numeral, as a
	 * longer name that shares the prefix does.
	 */
	private boolean goesPastName(String line) {
		return line.length() > name.length() && romanToInt(line.substring(name.length() + 1)) == 0;
	}

	private int romanToInt(String numeral) {
		switch (numeral) {
		case "I":
			return 1;
		case "II":
			return 2;
		case "III":
			return 3;
		case "IV":
			return 4;
		case "V":
			return 5;
		case "VI":
			return 6;
		case "VII":
			return 7;
		case "VIII":
			return 8;
		case "IX":
			return 9;
		case "X":
			return 10;
		}

		// Any other text, including numerals above X, gives 0.
		return 0;
	}

	private String intToRoman(int level) {
		return romanNumerals.get(level);
	}

	public boolean enchantable(ItemStack tool) {
		// Example: tools ["sword"] accepts DIAMOND_SWORD, because its lowercased name
		// "diamond_sword" contains "sword".
		for (String s : tools) {
			String name = tool.getType().toString().toLowerCase();
			if (name.contains(s.toLowerCase())) {
				return true;
			}
		}

		return false;
	}

	public ItemStack apply(ItemStack item, int level) {
		if (!enchantable(item)) {
			return item;
		}

		// Levels outside the range are clamped, e.g. 9 with a maximum of 5 becomes 5.
		if (level > maxLevel) {
			level = maxLevel;
		} else if (level < minLevel) {
			level = minLevel;
		}

		ItemMeta meta = item.getItemMeta();
		List<String> lore = meta.getLore();
		if (lore == null) {
			lore = new ArrayList<String>();
		} else if (lore.size() > 0) {
			// Removes the first line whose colour-stripped text is the name and a numeral, if any, so
			// re-applying changes the level instead of adding a second line. The loop stops right
			// after the removal, so it never keeps iterating a list it has just changed.
			if (check(item)) {
				for (String s : lore) {
					String stripped = ChatColor.stripColor(s);
					if (goesPastName(stripped)) {
						continue;
					}
					if (stripped.startsWith(name)) {
						lore.remove(s);
						break;
					}
				}
			}
		}
		
		// check reads the item's stored meta, which has not been written back yet, so the glow is
		// added only when the item did not already carry this enchantment.
		if (!check(item)) {
			item = setGlow(item);
			// keep the glow when the meta is written back below
			meta = item.getItemMeta();
		}

		// A level 1 line has no numeral, which is the form check accepts as the bare name.
		if (level == 1) {
			lore.add(ChatColor.GRAY + name);
		} else {
			String numerals = intToRoman(level);
			lore.add(ChatColor.GRAY + name + " " + numerals);
		}

		meta.setLore(lore);
		item.setItemMeta(meta);
		return item;
	}
	
	public ItemStack setGlow(ItemStack item) {
		ItemMeta meta = item.getItemMeta();
		// Builds the glow key from the plugin name the same way EnchantListener does, and adds it
		// at level 1 with the level restriction ignored.
		NamespacedKey key = new NamespacedKey(EnchantAPI.getInstance(), EnchantAPI.getInstance().getDescription().getName());
		Glow glow = new Glow(key);
		meta.addEnchant(glow, 1, true);
		item.setItemMeta(meta);
		return item;
	}

}
