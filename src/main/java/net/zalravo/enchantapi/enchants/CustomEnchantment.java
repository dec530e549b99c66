package net.zalravo.enchantapi.enchants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalravo.enchantapi.EnchantAPI;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * An enchantment lives only as a lore line, the name optionally followed by a space and a Roman
 * numeral; level 1 is written as the bare name.
 */
public class CustomEnchantment {

    String name;
    String description = "Default description :(";
    int maxLevel;
    int minLevel;
    double rarity;
    List<String> tools = new ArrayList<>();
    Map<Integer, Integer> levelBounds;

    /**
     * Index equals level, so index 0 repeats "I" as filler; levels 1 to 10 map directly.
     */
    private List<String> romanNumerals = Arrays.asList("I", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X");

    /**
     * Blank enchant constructor
     */
    public CustomEnchantment() {}

    /**
     * Basic enchant constructor with small defined values.
     *
     * @param name
     */
    public CustomEnchantment(String name) {
        this.name = name;
        minLevel = 1;
        maxLevel = 5;
        rarity = 0.1;
        // Keys are minimum XP costs and values the level granted; the listener picks the highest
        // key the cost reaches, so a cost of 15 gives level 3.
        levelBounds = new HashMap<Integer, Integer>() {{
            put(0, 1);
            put(8, 2);
            put(14, 3);
            put(20, 4);
            put(30, 5);
        }};
    }

    /**
     * Advanced slightly config constructor
     *
     * @param name
     * @param description
     */

    public CustomEnchantment(String name, String description) {
        this.name = name;
        this.description = description;
        minLevel = 1;
        maxLevel = 5;
        rarity = 0.1;
        levelBounds = new HashMap<Integer, Integer>() {{
            put(0, 1);
            put(8, 2);
            put(14, 3);
            put(20, 4);
            put(30, 5);
        }};
    }

    /**
     * Advanced-er config constructor
     *
     * @param name
     * @param description
     * @param maxLevel
     */
    public CustomEnchantment(String name, String description, int maxLevel) {
        // This and the constructors below leave levelBounds unset and tools empty unless passed
        // in, so check, apply and the listener need them set before use.
        this.name = name;
        this.description = description;
        this.maxLevel = maxLevel;
        minLevel = 1;
        rarity = 0.1;
    }

    /**
     * Advanced-er-er config constructor
     *
     * @param name
     * @param description
     * @param maxLevel
     * @param minLevel
     */
    public CustomEnchantment(String name, String description, int maxLevel, int minLevel) {
        this.name = name;
        this.description = description;
        this.maxLevel = maxLevel;
        this.minLevel = minLevel;
        rarity = 0.1;

    }

    /**
     * Advanced-er-er-er config constructor
     * @param name
     * @param description
     * @param maxLevel
     * @param minLevel
     * @param levelBounds
     */
    public CustomEnchantment(String name, String description, int maxLevel, int minLevel, Map<Integer, Integer> levelBounds) {
        this.name = name;
        this.description = description;
        this.maxLevel = maxLevel;
        this.minLevel = minLevel;
        rarity = 0.1;
        this.levelBounds = levelBounds;
    }

    /**
     * Advanced-er-er-er-er config constructor
     * @param name
     * @param description
     * @param maxLevel
     * @param minLevel
     * @param levelBounds
     * @param rarity
     */
    public CustomEnchantment(String name, String description, int maxLevel, int minLevel, Map<Integer, Integer> levelBounds, double rarity) {
        this.name = name;
        this.description = description;
        this.maxLevel = maxLevel;
        this.minLevel = minLevel;
        this.rarity = rarity;
        this.levelBounds = levelBounds;
    }

    /**
     * Full config constructor
     * @param name
     * @param description
     * @param maxLevel
     * @param minLevel
     * @param levelBounds
     * @param rarity
     * @param tools
     */
    public CustomEnchantment(String name, String description, int maxLevel, int minLevel, Map<Integer, Integer> levelBounds, double rarity, List<String> tools) {
        this.name = name;
        this.description = description;
        this.maxLevel = maxLevel;
        this.minLevel = minLevel;
        this.rarity = rarity;
        this.levelBounds = levelBounds;
        this.tools = tools;
    }

    /**
     * Changes the name of the enchantment
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Get the Description of the enchantment
     * @return
     */
    public String getDesc() {
        return description;
    }

    /**
     * Changes the description of the enchantment
     * @param description
     */
    public void setDesc(String description) {
        this.description = description;
    }

    /**
     * Get the name of the enchantment
     * @return
     */
    public String getName() {
        return name;
    }


    /**
     * Changes the minimum level of the enchantment
     * @param minLevel
     */
    public void setMinLevel(int minLevel) {
        this.minLevel = minLevel;
    }

    /**
     * Get the Minimum level of the enchantment
     * @return
     */
    public int getMinLevel() {
        return minLevel;
    }


    /**
     * Changes the maximum level of the enchantment
     * @param maxLevel
     */
    public void setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    /**
     * Get the Maximum level of the enchantment
     * @return
     */
    public int getMaxLevel() {
        return maxLevel;
    }


    /**
     * Changes the level bounds of the enchantment
     * @param levelBounds
     */
    public void setLevelBounds(Map<Integer, Integer> levelBounds) {
        this.levelBounds = levelBounds;
    }

    /**
     * Get the level bounds of the enchantment
     * @return
     */
    public Map<Integer, Integer> getLevelBounds() {
        return levelBounds;
    }


    /**
     * Changes the rarity of the enchantment
     * @param rarity
     */
    public void setRarity(double rarity) {
        this.rarity = rarity;
    }

    /**
     * Get the rarity of the enchantment
     * @return
     */
    public double getRarity() {
        return rarity;
    }


    /**
     * Changes the available tools for the enchantment
     * @param tools
     */
    public void setTools(List<String> tools) {
        this.tools = tools;
    }

    /**
     * Get the available tools for the enchantment
     * @return
     */
    public List<String> getTools() {
        return tools;
    }

    /**
     * Checks if an item has this enchantment
     *
     * @param item The item to check
     * @return True if it has the enchant, false if it doesn't
     */
    public boolean check(ItemStack item) {
        if (item == null || item.getType() == Material.AIR) return false;
        if (!item.hasItemMeta()) return false;
        if (!enchantable(item)) return false;

        ItemMeta meta = item.getItemMeta();
        List<String> lore = meta.getLore();
        if (lore == null || lore.size() == 0) return false;
        for (String s : lore) {
            s = ChatColor.stripColor(s);
            if (goesPastName(s)) continue;
            try {
                // Compares the prefix, ignoring case
                s = s.substring(0, name.length());
            } catch (StringIndexOutOfBoundsException e) {
                // Line is shorter than the name, so it can't be this enchant
                continue;
            }
            if (s.equalsIgnoreCase(name)) return true;
        }
        return false;
    }

    /**
     * Gets the level of an enchantment on an item
     *
     * @param item The item with the enchant
     * @return The level of the enchant
     */
    public int getLevel(ItemStack item) {
        if (!check(item)) return 0;
        ItemMeta meta = item.getItemMeta();
        List<String> lore = meta.getLore();
        for (String s : lore) {
            s = ChatColor.stripColor(s);
            // Lines shorter than the name would make substring throw, so they are skipped.
            if (s.length() < name.length()) continue;
            if (goesPastName(s)) continue;
            String s2 = s.substring(0, name.length());
            if (s2.equalsIgnoreCase(name)) {
                int size = s.length();
                // A bare name with no numeral means level 1, matching how apply writes level 1.
                if (name.length() == size) return 1;
                // Skips the single space between name and numeral; an unknown numeral yields 0.
                s = s.substring(name.length() + 1, size);
                return romanToInt(s);
            }
        }
        return 0;
    }

    /**
     * Checks if a line goes on past the name with anything but a space and a numeral, as a longer
     * name that shares the prefix does
     *
     * @param line The colour-stripped lore line
     * @return True if the line is not this enchant's
     */
    private boolean goesPastName(String line) {
        return line.length() > name.length() && romanToInt(line.substring(name.length() + 1)) == 0;
    }

    /**
     * Roman numeral conversion from string to int
     *
     * @param numeral The roman numeral to turn to an int
     * @return The int
     */
    private int romanToInt(String numeral) {

        switch (numeral) {
            case "I": {
                return 1;
            }
            case "II": {
                return 2;
            }
            case "III": {
                return 3;
            }
            case "IV": {
                return 4;
            }
            case "V": {
                return 5;
            }
            case "VI": {
                return 6;
            }
            case "VII": {
                return 7;
            }
            case "VIII": {
                return 8;
            }
            case "IX": {
                return 9;
            }
            case "X": {
                return 10;
            }
            default: {
                return 0;
            }
        }
    }

    /**
     * Roman numeral conversion from int to string
     *
     * @param level The level needed to turn to roman numeral
     * @return The roman numeral
     */
    private String intToRoman(int level) {
        // Valid for 0 to 10 only; other levels throw IndexOutOfBoundsException.
        return romanNumerals.get(level);
    }


    /**
     * Checks if an enchantment can be placed on an item
     *
     * @param tool The item to check
     * @return True if it can be placed on, false if it can't
     */
    public boolean enchantable(ItemStack tool) {
        // Substring match on the lowercased material name, so "sword" accepts every sword
        // material. With no tools set, no item is accepted.
        for (String s : tools) {
            String name = tool.getType().toString().toLowerCase();
            if (name.contains(s.toLowerCase())) return true;
        }
        return false;
    }

    /**
     * Applies the enchantment to an item
     *
     * @param item The item to apply to
     * @param level The level of the enchant
     * @return The item that was passed through
     */
    public ItemStack apply(ItemStack item, int level) {
        if (!enchantable(item)) return item;
        // Clamps into minLevel..maxLevel; maxLevel wins if the two bounds cross.
        if (level > maxLevel) level = maxLevel;
        else if (level < minLevel) level = minLevel;
        ItemMeta meta = item.getItemMeta();
        List<String> lore = meta.getLore();
        if (lore == null) lore = new ArrayList<>();
        else if (lore.size() > 0 && check(item)) {
            for (String line : lore) {
                String s = ChatColor.stripColor(line);
                if (goesPastName(s)) continue;
                // Unlike check, this match is case-sensitive.
                if (s.startsWith(name)) {
                    // The break right after the removal stops the loop before the list is walked
                    // again.
                    lore.remove(line);
                    break;
                }
            }
        }
        // Glow is added only when the item did not already carry this enchant, so reapplying does
        // not add it again. The meta is read again after it, so the write below keeps the glow.
        if (!check(item)) meta = setGlow(item).getItemMeta();

        // Add the enchantment line to the lore
        if (level == 1) lore.add(ChatColor.GRAY + name);
        else {
            // Levels above 10 reach here only if maxLevel allows them, and then intToRoman throws.
            String numerals = intToRoman(level);
            lore.add(ChatColor.GRAY + name + " " + numerals);
        }
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * The apply method using default level
     * @param item
     * @return
     */
    public ItemStack apply(ItemStack item) {
        return apply(item, minLevel);
    }

    /**
     * Applies the glowing effect to an item
     *
     * @param item The item to apply to
     * @return The item that was passed through
     */
    public ItemStack setGlow(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        // The glow key is the plugin's own name, so every glow this plugin adds shares one key.
        NamespacedKey key = new NamespacedKey(EnchantAPI.getInstance(), EnchantAPI.getInstance().getDescription().getName());
        Glow glow = new Glow(key);
        meta.addEnchant(glow, 1, true);
        item.setItemMeta(meta);
        return item;
    }
}
