/*
 * Runs on every player move and sends the red bold message each time to any operator or player
 * with the alert permission, so it repeats while they keep moving.
 */
package net.zalravo.enchantapi.listeners;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class IdiotListener implements Listener {

    @EventHandler
    public void onIdiot(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        if (player.isOp() || player.hasPermission("enchantapi.idiot.alert")) {
            player.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "Hey idiot you have no enchantments installed.");
        }
    }
}
