/*
 * Stand-in for Bukkit's org.bukkit.plugin.java.JavaPlugin: what a plugin gets from its host (data
 * folder, config.yml, logger, commands), set up by JavaPluginLoader.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {
	private static final Map<Class<?>, JavaPlugin> plugins = new HashMap<Class<?>, JavaPlugin>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private URLClassLoader classLoader;
	private Logger logger;
	private FileConfiguration config;

	final void init(Server server, PluginDescriptionFile description, File dataFolder, URLClassLoader classLoader) {
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
		this.classLoader = classLoader;
		final String prefix = "[" + description.getName() + "] ";
		logger = Logger.getAnonymousLogger();
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				// Unlike Bukkit's plugin logger, every level prints alike to standard output, with
				// parameters and thrown exceptions dropped.
				System.out.println(prefix + record.getMessage());
			}

			@Override
			public void flush() {}

			@Override
			public void close() {}
		});
		for (String name : description.getCommands()) commands.put(name.toLowerCase(), new PluginCommand());
		plugins.put(getClass(), this);
	}

	/**
	 * Bukkit throws for a class that is not a loaded plugin's; here that gives null.
	 */
	public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
		return clazz.cast(plugins.get(clazz));
	}

	@Override
	public void onEnable() {}

	@Override
	public void onDisable() {}

	@Override
	public String getName() {
		return description.getName();
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public Server getServer() {
		return server;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Logger getLogger() {
		return logger;
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/** The data folder's config.yml, read over the jar's. */
	public FileConfiguration getConfig() {
		if (config == null) {
			try {
				File file = new File(dataFolder, "config.yml");
				config = new FileConfiguration(file.exists() ? readYaml(file.toURI().toURL()) : new HashMap<String, Object>(),
						readYaml(classLoader.findResource("config.yml")));
			} catch (IOException e) {
				// Bukkit logs an unreadable config.yml and goes on without its values; this stub
				// throws.
				throw new UncheckedIOException(e);
			}
		}
		return config;
	}

	/** Copies the jar's config.yml into the data folder when it is not there yet. */
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (file.exists()) return;
		dataFolder.mkdirs();
		try (InputStream in = classLoader.findResource("config.yml").openStream()) {
			Files.copy(in, file.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static Map<String, Object> readYaml(URL url) throws IOException {
		if (url == null) return new HashMap<String, Object>();
		try (InputStream in = url.openStream()) {
			Map<String, Object> map = new Yaml().load(in);
			return map == null ? new HashMap<String, Object>() : map;
		}
	}
}
