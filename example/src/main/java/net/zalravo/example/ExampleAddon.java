package net.zalravo.example;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalravo.enchantapi.addons.EnchantAPIAddon;
import net.zalravo.enchantapi.enchants.CustomEnchantment;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * An example addon: two enchantments, and a listener that tells a player who moves the Swift Strike
 * level of the held item.
 */
public class ExampleAddon extends EnchantAPIAddon implements Listener {

	private CustomEnchantment swiftStrike = new CustomEnchantment("Swift Strike", "Strikes before the foe can.");
	private CustomEnchantment venom = new CustomEnchantment("Venom", "Poisons whatever it hits.", 3, 1);

	@Override
	public void onEnable() {
		swiftStrike.setTools(Arrays.asList("sword", "axe"));
		venom.setTools(Arrays.asList("sword"));
		// Keys are the least table cost for the level that is the value.
		Map<Integer, Integer> bounds = new HashMap<Integer, Integer>();
		bounds.put(0, 1);
		bounds.put(15, 2);
		bounds.put(25, 3);
		venom.setLevelBounds(bounds);
	}

	@Override
	public List<CustomEnchantment> getEnchants() {
		return Arrays.asList(swiftStrike, venom);
	}

	@Override
	public List<Listener> getEvents() {
		return Arrays.<Listener>asList(this);
	}

	@EventHandler
	public void onMove(PlayerMoveEvent event) {
		Player player = event.getPlayer();
		int level = swiftStrike.getLevel(player.getInventory().getItemInMainHand());
		if (level > 0) player.sendMessage("Your Swift Strike is level " + level + ".");
	}
}
