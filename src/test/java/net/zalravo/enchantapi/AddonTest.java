/*
 * Starts the plugin once with the test addon and a jar whose main class is String. It then drives
 * one shared server and player through console lines to check addon loading, the two commands, tab
 * completion, table enchanting and CustomEnchantment's level rules. State carries from test to
 * test, so tests that need an op status or a held item set it first.
 */
package net.zalravo.enchantapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.Arrays;

import net.zalravo.enchantapi.addons.AddonManager;
import net.zalravo.enchantapi.enchants.CustomEnchantment;
import net.zalravo.enchantapi.enchants.Glow;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.BeforeClass;
import org.junit.Test;

public class AddonTest extends PluginTest {

	private static String log;

	@BeforeClass
	public static void startWithAddon() throws IOException {
		log = start(true);
	}

	@Test
	public void addonLoadsAndAJarThatFailsIsSkipped() {
		assertTrue(Addon.enabled);
		assertTrue(log, log.contains("[EnchantAPI] Could not load addon: broken.jar"));
		// Of the two jars only addon.jar loads, bringing Fire Aura, Venom, Frost and Thunder.
		assertTrue(log, log.contains("[EnchantAPI] 1 addon loaded.\n[EnchantAPI] 4 custom enchantments loaded."));
		assertEquals("Fire Aura level 0\n", run("hold diamond_sword", "move"));
		// The older loader skips both as well: neither main class extends its addon type.
		net.zalravo.enchantapi.util.AddonLoader.getInstance().loadEnchants();
		assertTrue(net.zalravo.enchantapi.util.AddonManager.getInstance().getAddons().isEmpty());
	}

	@Test
	public void enchantPutsLoreLineAndGlowAndReplacesTheEarlierLevel() {
		assertEquals("Enchant applied.\nDIAMOND_SWORD enchantapi:enchantapi=1 | Fire Aura II\n",
				run("op", "hold diamond_sword", "/customenchant enchant fire_aura 2", "item"));
		// Upper-case FIRE_AURA still finds Fire Aura, and level 3 replaces the II line rather than
		// adding a second one.
		assertEquals("Enchant applied.\nDIAMOND_SWORD enchantapi:enchantapi=1 | Fire Aura III\nFire Aura level 3\n",
				run("/customenchant enchant FIRE_AURA 3", "item", "move"));
	}

	@Test
	public void enchantRefusals() {
		assertEquals("Insufficient permission.\n", run("deop", "hold diamond_sword", "/customenchant enchant fire_aura 2"));
		assertEquals("That feature is for players only.\n", run("console customenchant enchant fire_aura 2"));
		assertEquals("Incorrect usage.\n", run("op", "/customenchant enchant fire_aura"));
		assertEquals("Invalid level\n", run("/customenchant enchant fire_aura two"));
		assertEquals("Unknown enchant.\n", run("/customenchant enchant ice 2"));
		// Venom allows only levels 2 and 3, so both 1 and 4 fail.
		assertEquals("Invalid level\nInvalid level\n", run("/customenchant enchant venom 1", "/customenchant enchant venom 4"));
		assertEquals("Enchant cannot be applied on this item.\n", run("hold stick", "/customenchant enchant venom 2"));
		assertEquals("Unknown command.\n", run("/customenchant disenchant"));
		assertEquals("STICK\n", run("item"));
	}

	@Test
	public void tabCompletesSubcommandNamesAndLevels() {
		// Matching ignores case and spaces become underscores, so "f" gives Fire_Aura and Frost;
		// after a name, its allowed levels are offered.
		assertEquals("enchant\nFire_Aura Frost\n2 3\n",
				run("tab /customenchant ", "tab /customenchant enchant f", "tab /customenchant enchant venom "));
	}

	@Test
	public void enchInfoListsCustomEnchantments() {
		assertEquals("No custom enchantments found.\n", run("op", "hold iron_sword", "/enchinfo"));
		assertEquals("Enchant applied.\nCustom Enchantments:\nVenom: Poisons.\n",
				run("/customenchant enchant venom 3", "/enchinfo"));
	}

	@Test
	public void tableAppliesBoundLevelsUpToMaxEnchantsPlusRealEnchantments() {
		// At cost 15 with max-enchants 3, three of the four apply and Thunder is left out; Venom's
		// bounds {0:2, 20:3} give level 2, since 15 is at least 0 but below 20.
		assertEquals("WOODEN_SWORD enchantapi:enchantapi=1 | Fire Aura III | Venom II | Frost III\n",
				run("hold wooden_sword", "table 15", "item"));

		ItemStack item = new ItemStack(Material.DIAMOND_SWORD);
		ItemMeta meta = item.getItemMeta();
		meta.addEnchant(new Glow(new NamespacedKey(EnchantAPI.getInstance(), "sharpness")), 1, true);
		item.setItemMeta(meta);
		server.getPluginManager().callEvent(new EnchantItemEvent(item, 20));
		// The bare wooden sword got three custom lines; this item, already carrying one
		// enchantment, gets all four.
		assertEquals(4, item.getItemMeta().getLore().size());
	}

	@Test
	public void applyClampsIntoLevelRangeAndGetLevelReadsBareNameAsOne() {
		CustomEnchantment fireAura = AddonManager.getInstance().getEnchants().get(0);
		// Level 9 is clamped to Fire Aura's maximum of 5.
		ItemStack item = fireAura.apply(new ItemStack(Material.IRON_SWORD), 9);
		assertEquals(5, fireAura.getLevel(item));
		// The returned item is dropped, so apply must have changed this one in place.
		fireAura.apply(item, 1);
		assertEquals(1, item.getItemMeta().getLore().size());
		assertEquals(1, fireAura.getLevel(item));
		CustomEnchantment venom = AddonManager.getInstance().getEnchants().get(1);
		// Level 0 is raised to Venom's minimum of 2.
		assertEquals(2, venom.getLevel(venom.apply(item, 0)));
	}

	@Test
	public void aNameThatBeginsAnotherDoesNotMatchItsLineAndNoToolsAcceptNoItem() {
		CustomEnchantment fireAura = AddonManager.getInstance().getEnchants().get(0);
		ItemStack item = fireAura.apply(new ItemStack(Material.IRON_SWORD), 3);
		CustomEnchantment fire = new CustomEnchantment("Fire");
		assertFalse(fire.check(item));
		fire.setTools(Arrays.asList("sword"));
		assertFalse(fire.check(item));
		// The inner apply adds Fire at level 2 and the outer one replaces it with 4; Fire Aura
		// keeps 3.
		fire.apply(fire.apply(item, 2), 4);
		assertEquals(3, fireAura.getLevel(item));
		assertEquals(4, fire.getLevel(item));
		assertEquals(4, new net.zalravo.enchantapi.util.CustomEnchantment("Fire").getLevel(item));
	}
}
