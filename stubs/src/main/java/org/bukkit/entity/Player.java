/*
 * Stand-in for Bukkit's org.bukkit.entity.Player; stubs.StandInServer has the one player.
 */
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends CommandSender {
	PlayerInventory getInventory();
}
