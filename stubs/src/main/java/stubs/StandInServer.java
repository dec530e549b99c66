/*
 * Stand-in for the Minecraft server that hosts Bukkit plugins, the host's part and no more: it loads
 * every jar in FOLDER/plugins by its plugin.yml, enables each, then reads one player's lines from
 * standard input (the README lists them) until "stop" or the end of input, and disables them.
 * Every message a sender gets is printed on a line of its own, colours stripped.
 */
package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;

public class StandInServer implements Server {
	private final PluginManager pluginManager = new PluginManager();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final JavaPluginLoader loader;
	private final StandInPlayer player = new StandInPlayer();
	private final StandInSender console = new StandInSender();

	public StandInServer(File folder) {
		loader = new JavaPluginLoader(this, new File(folder, "plugins"));
		console.op = true;
	}

	public static void main(String[] args) throws IOException {
		File folder = new File(args.length > 0 ? args[0] : "server");
		StandInServer server = new StandInServer(folder);
		File[] files = new File(folder, "plugins").listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				if (file.getName().endsWith(".jar")) server.load(file);
			}
		}
		server.enable();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			try {
				server.run(line);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		server.stop();
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/** Loads a plugin jar, or a folder of classes with its plugin.yml. */
	public void load(File file) {
		try {
			plugins.add(loader.loadPlugin(file));
		} catch (Exception e) {
			System.out.println("Could not load plugin " + file + ": " + e);
		}
	}

	public void enable() {
		for (JavaPlugin plugin : plugins) {
			plugin.getLogger().info("Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
			plugin.onEnable();
		}
	}

	public void stop() {
		// Disables plugins in the order they were loaded, whereas Bukkit's plugin manager disables
		// them in reverse order.
		for (JavaPlugin plugin : plugins) {
			plugin.getLogger().info("Disabling " + plugin.getName());
			plugin.onDisable();
		}
	}

	/** Runs one console line. */
	public void run(String line) {
		String[] words = line.split(" ");
		if (line.startsWith("/")) {
			dispatch(player, line.substring(1).split(" "), false);
		} else if (words[0].equals("console") && words.length > 1) {
			dispatch(console, Arrays.copyOfRange(words, 1, words.length), false);
		} else if (line.startsWith("tab /")) {
			dispatch(player, line.substring(5).split(" ", -1), true);
		} else if (words[0].equals("hold") && words.length == 2) {
			player.inventory.setItemInMainHand(new ItemStack(Material.valueOf(words[1].toUpperCase())));
		} else if (line.equals("item")) {
			ItemStack item = player.inventory.getItemInMainHand();
			StringBuilder out = new StringBuilder(item.getType().name());
			for (Map.Entry<Enchantment, Integer> entry : item.getEnchantments().entrySet()) {
				out.append(' ').append(entry.getKey().getKey()).append('=').append(entry.getValue());
			}
			ItemMeta meta = item.getItemMeta();
			if (meta != null && meta.hasLore()) {
				for (String lore : meta.getLore()) out.append(" | ").append(ChatColor.stripColor(lore));
			}
			System.out.println(out);
		} else if (words[0].equals("table") && words.length == 2) {
			pluginManager.callEvent(new EnchantItemEvent(player.inventory.getItemInMainHand(), Integer.parseInt(words[1])));
		} else if (line.equals("move")) {
			pluginManager.callEvent(new PlayerMoveEvent(player));
		} else if (line.equals("op") || line.equals("deop")) {
			player.op = line.equals("op");
		} else if (!line.isEmpty()) {
			System.out.println("Unknown line: " + line);
		}
	}

	private void dispatch(CommandSender sender, String[] words, boolean complete) {
		String label = words[0];
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		for (JavaPlugin plugin : plugins) {
			PluginCommand command = plugin.getCommand(label);
			if (command == null || command.getExecutor() == null) continue;
			if (!complete) {
				// Calls the executor directly, unlike Bukkit's PluginCommand, which first tests
				// the command's permission and sends the usage text when the executor returns
				// false; here the return value is ignored.
				command.getExecutor().onCommand(sender, command, label, args);
			} else if (command.getExecutor() instanceof TabCompleter) {
				List<String> list = ((TabCompleter) command.getExecutor()).onTabComplete(sender, command, label, args);
				System.out.println(String.join(" ", list));
			}
			return;
		}
		sender.sendMessage("Unknown command. Type \"/help\" for help.");
	}

	/** The console, or the player: an op has every permission. */
	private static class StandInSender implements CommandSender {
		boolean op;

		@Override
		public void sendMessage(String message) {
			System.out.println(ChatColor.stripColor(message));
		}

		@Override
		public boolean isOp() {
			return op;
		}

		@Override
		public boolean hasPermission(String name) {
			// Ignores the permission name and answers by op status alone, unlike Bukkit, which
			// also grants non-ops the permissions whose default is true and honours explicit
			// grants.
			return op;
		}
	}

	private static class StandInPlayer extends StandInSender implements Player {
		private final PlayerInventory inventory = new PlayerInventory();

		@Override
		public PlayerInventory getInventory() {
			return inventory;
		}
	}
}
