/*
 * Loads addon jars from the "enchants" folder inside the plugin's data folder. For each jar it
 * reads the enchant.info entry to find the main class, then loads that class with a class loader
 * whose parent is the plugin's own. It instantiates the class and hands it to AddonManager, which
 * enables it and records its enchantments. After all jars are processed, every listener of every
 * recorded addon is registered with the server.
 */
package net.zalravo.enchantapi.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Logger;

import net.zalravo.enchantapi.EnchantAPI;

import org.bukkit.event.Listener;

public class AddonLoader {
	private static AddonLoader instance = new AddonLoader();
	private EnchantAPI api = EnchantAPI.getInstance();
	private File path = new File(api.getDataFolder() + File.separator + "enchants");
	/**
	 * The folder is listed once, when the singleton is created on first use of this class, so jars
	 * added later are not seen by loadEnchants.
	 */
	private File[] enchantFiles = path.listFiles();
	private Logger log = api.getLogger();
	private AddonManager addonManager = AddonManager.getInstance();
	/**
	 * Same map object the manager fills during register, so it reflects the registrations made
	 * below.
	 */
	public final Map<String, EnchantAPIAddon> addons = addonManager.getAddons();
	
	public void loadEnchants() {
		if (enchantFiles == null || enchantFiles.length == 0) {
			log.info("No addons detected.");
			// Creates the folder so addons can be dropped into it.
			path.mkdir();
			return;
		}

		for (File file : enchantFiles) {
			register(file);
		}
		
		int size = addonManager.getAddons().size();
		if (size > 0) {
			for (String s : addons.keySet()) {
				EnchantAPIAddon addon = addons.get(s);
				List<Listener> events = addon.getEvents();
				
				for(Listener listener : events){
					AddonManager.registerEvent(listener);
				}
			}
			
			log.info(size + " addons loaded.");
		} else {
			log.info("No addons detected.");
		}
	}
	
	public static AddonLoader getInstance() {
		return instance;
	}

	private EnchantAPIAddon register(File file) {
		try (JarFile addonJar = new JarFile(file)) {
			Enumeration<JarEntry> jarEntrys = addonJar.entries();

			String mainClass = null;

			while (jarEntrys.hasMoreElements()) {
				JarEntry element = jarEntrys.nextElement();
				String name = element.getName();

				if (!name.equals("enchant.info")) {
					continue;
				}

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(addonJar.getInputStream(element)));

				String line;
				while ((line = reader.readLine()) != null) {
					if (line.startsWith("main")) {
						// Keeps everything after the first six characters of the last line
						// starting with "main" as the class name.
						mainClass = line.substring(6);
					}
				}

				reader.close();
				break;
				
			}

			addonJar.close(); //also closes readers, and inputStreams

			if (mainClass != null) {

				// The plugin's loader is the parent, so addon classes can see EnchantAPIAddon and
				// the rest of the API.
				ClassLoader loader = URLClassLoader.newInstance(new URL[] { file.toURI().toURL() },
						api.getClass().getClassLoader());
				Class<?> clazz = Class.forName(mainClass, true, loader);

				// getClasses returns only public member classes; each one is loaded and
				// initialised up front.
				for (Class<?> subclazz : clazz.getClasses()) {
					Class.forName(subclazz.getName(), true, loader);
				}

				Class<? extends EnchantAPIAddon> addonClass = clazz.asSubclass(EnchantAPIAddon.class);
				
				EnchantAPIAddon addon = addonClass.newInstance();
				return addonManager.registerAddon(addon);

			}
		} catch (IOException | ClassNotFoundException | IllegalAccessException | InstantiationException | RuntimeException e) {
			// A jar that cannot be read, parsed or instantiated is reported and skipped; register then
			// returns null and the loop moves on.
			e.printStackTrace();
		}
		
		return null;
	}

}
