/*
 * Stand-in for Bukkit's org.bukkit.command.PluginCommand: a command from plugin.yml and the executor
 * that the plugin sets on it.
 */
package org.bukkit.command;

public class PluginCommand extends Command {
	private CommandExecutor executor;

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public CommandExecutor getExecutor() {
		return executor;
	}
}
