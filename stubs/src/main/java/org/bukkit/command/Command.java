/*
 * Stand-in for Bukkit's org.bukkit.command.Command: what an executor is handed.
 */
package org.bukkit.command;

public abstract class Command {
}
