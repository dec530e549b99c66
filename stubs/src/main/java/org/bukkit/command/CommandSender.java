/*
 * Stand-in for Bukkit's org.bukkit.command.CommandSender, with the permission members it inherits.
 */
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	boolean isOp();

	boolean hasPermission(String name);
}
