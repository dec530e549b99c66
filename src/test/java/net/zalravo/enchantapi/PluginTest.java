package net.zalravo.enchantapi;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import net.zalravo.enchantapi.addons.EnchantAPIAddon;
import net.zalravo.enchantapi.enchants.CustomEnchantment;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

import stubs.StandInServer;

/**
 * Starts the plugin from target/classes in the stand-in server, with its output captured. The
 * plugin keeps static singletons, so each test class runs in a JVM of its own.
 */
public abstract class PluginTest {

	protected static File folder;
	protected static StandInServer server;
	private static final ByteArrayOutputStream output = new ByteArrayOutputStream();

	/** Starts the server; with addons, an addon jar holding Addon and one that fails go in first. */
	protected static String start(boolean addons) throws IOException {
		folder = Files.createTempDirectory(new File("target").toPath(), "server").toFile();
		if (addons) {
			File enchants = new File(folder, "plugins/EnchantAPI/enchants");
			enchants.mkdirs();
			writeJar(new File(enchants, "addon.jar"), "main: " + Addon.class.getName() + "\nname: Test\n", Addon.class);
			writeJar(new File(enchants, "broken.jar"), "main: java.lang.String\nname: Broken\n", null);
		}
		System.setOut(new PrintStream(output, true));
		server = new StandInServer(folder);
		server.load(new File("target/classes"));
		return run("enable");
	}

	/** Runs console lines and returns what they printed; "enable" and "stop" enable and stop the plugins. */
	protected static String run(String... lines) {
		output.reset();
		for (String line : lines) {
			if (line.equals("enable")) server.enable();
			else if (line.equals("stop")) server.stop();
			else server.run(line);
		}
		return new String(output.toByteArray(), StandardCharsets.UTF_8).replace(System.lineSeparator(), "\n");
	}

	private static void writeJar(File file, String info, Class<?> main) throws IOException {
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(file))) {
			jar.putNextEntry(new JarEntry("enchant.info"));
			jar.write(info.getBytes(StandardCharsets.UTF_8));
			if (main == null) return;
			String name = main.getName().replace('.', '/') + ".class";
			jar.putNextEntry(new JarEntry(name));
			try (InputStream in = main.getClassLoader().getResourceAsStream(name)) {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;) jar.write(buffer, 0, n);
			}
		}
	}

	/** The addon the tests load: four sword enchantments and a listener that tells Fire Aura's level. */
	public static class Addon extends EnchantAPIAddon implements Listener {
		static boolean enabled;
		static boolean disabled;
		final CustomEnchantment fireAura = new CustomEnchantment("Fire Aura", "Burns.");
		final CustomEnchantment venom = new CustomEnchantment("Venom", "Poisons.", 3, 2);
		final CustomEnchantment frost = new CustomEnchantment("Frost");
		final CustomEnchantment thunder = new CustomEnchantment("Thunder");

		public Addon() {
			Map<Integer, Integer> bounds = new HashMap<Integer, Integer>();
			bounds.put(0, 2);
			bounds.put(20, 3);
			venom.setLevelBounds(bounds);
			for (CustomEnchantment enchant : getEnchants()) enchant.setTools(Arrays.asList("sword"));
		}

		@Override
		public void onEnable() {
			enabled = true;
		}

		@Override
		public void onDisable() {
			disabled = true;
		}

		@Override
		public List<CustomEnchantment> getEnchants() {
			return Arrays.asList(fireAura, venom, frost, thunder);
		}

		@Override
		public List<Listener> getEvents() {
			return Arrays.<Listener>asList(this);
		}

		@EventHandler
		public void onMove(PlayerMoveEvent event) {
			Player player = event.getPlayer();
			player.sendMessage("Fire Aura level " + fireAura.getLevel(player.getInventory().getItemInMainHand()));
		}
	}
}
