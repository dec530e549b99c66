/*
 * Loads addon jars from the plugin's "enchants" data subfolder and registers each addon's
 * listeners with the server. loadEnchants calls register for every file, catching per-file
 * failures so that one bad jar does not stop the rest. register reads an "enchant.info" entry to
 * find the main class and the addon name, loads that class in a new class loader, creates an
 * instance and hands it to AddonManager, which fills the shared addon map. A missing folder, an
 * empty folder or no registered addons each end in isIdiot.
 */
package net.zalravo.enchantapi.addons;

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
import net.zalravo.enchantapi.listeners.IdiotListener;

import org.bukkit.event.Listener;

public class AddonLoader {

	/**
	 * The single instance is built when the class is initialized, so the instance fields below,
	 * including the folder listing, are evaluated at that point rather than when loadEnchants
	 * runs.
	 */
	private static AddonLoader instance = new AddonLoader();
	private EnchantAPI api = EnchantAPI.getInstance();
	private File path = new File(api.getDataFolder() + File.separator + "enchants");
	/**
	 * Snapshot of the folder contents taken at construction; listFiles returns null when the
	 * folder does not exist, and loadEnchants treats that like an empty folder.
	 */
	private File[] enchantFiles = path.listFiles();
	private Logger log = api.getLogger();
	private AddonManager addonManager = AddonManager.getInstance();
	/**
	 * Same map object that the manager fills in registerAddon, so entries added during loading are
	 * visible here.
	 */
	public final Map<String, EnchantAPIAddon> addons = addonManager.getAddons();
	
	//Loads all enchants from the 'enchants' folder
	public void loadEnchants(){
		if (!path.exists()) { //IF THE ENCHANTS FOLDER DOES NOT EXIST:
			log.info("Enchants folder does not exist. Creating one now.");
			// The method returns right after creating the folder, and the file listing was already
			// taken before this point, so nothing is loaded on this run.
			path.mkdir(); //CREATE DIR
			isIdiot();
			return; //DON'T PROCEED
		}
		if(enchantFiles == null || enchantFiles.length == 0){ //IF THERE ARE NO ENCHANT FILES:
			log.info("Enchants folder is empty.");
			isIdiot();
			return;
		}
		for (File file : enchantFiles){ //FOR EACH FILE IN THE ENCHANTS FOLDER:
			try{
				register(file); //ATTEMPT TO LOAD ENCHANT FILE
			}catch(Exception e){ //CATCH ANY ERRORS
				log.info("Could not load addon: " + file.getName());
				log.info("Error: " + e.getClass().getCanonicalName());
				e.printStackTrace();
			}
		}
		int size = addonManager.getAddons().size();
		if(size > 0){ //IF THERE ARE ADDONS:
			// Listeners are registered only after every jar has been processed and all addons are
			// in the map.
			for(String s : addons.keySet()){ //FOR EACH ADDON:
				EnchantAPIAddon addon = addons.get(s); //GET THE ADDON
				List<Listener> events = addon.getEvents(); //ASSIGN EVENTS
				for(Listener listener : events){ //FOR EACH EVENT:
					AddonManager.registerEvent(listener); //REGISTER EVENT INTO PLUGIN
				}
			}
			if(size == 0){
				isIdiot();
				return;
			}
			if(size == 1)
				log.info(size + " addon loaded.");
			else
				log.info(size + " addons loaded.");
			// Reuses size for the total enchantment count gathered from all addons.
			size = addonManager.getEnchants().size();
			if(size == 1)
				log.info(size + " custom enchantment loaded.");
			else
				log.info(size + " custom enchantments loaded.");
			}
		else{
			log.info("No addons detected.");
			isIdiot();
		}
	}
	
	public static AddonLoader getInstance(){
		return instance;
	}
	
	private EnchantAPIAddon register(File file){
		try (JarFile addonJar = new JarFile(file)) {
			Enumeration<JarEntry> jarEntrys = addonJar.entries();
			String mainClass = null;
			String addonName = null;
			while(jarEntrys.hasMoreElements()){
				final JarEntry element = jarEntrys.nextElement();
				String name = element.getName();
				if(name.equals("enchant.info")){
					BufferedReader reader = new BufferedReader(new InputStreamReader(addonJar.getInputStream(element)));
	
					String line;
					while ((line = reader.readLine()) != null) {
						// The first six characters are skipped, so a line "main: a.b.Main" yields
						// "a.b.Main", and a "name: " line is cut the same way.
						if(line.startsWith("main"))
							mainClass = line.substring(6);
						else if (line.startsWith("name"))
							addonName = line.substring(6);
					}
	
					reader.close();
					// Only the first "enchant.info" entry in the jar is read.
					break;
				}
			}
			addonJar.close();
			// A jar without a "main" line is skipped, and register returns null without
			// registering anything.
			if(mainClass != null){
				// Parenting the new loader to the plugin's class loader lets addon classes resolve
				// this plugin's types, such as EnchantAPIAddon and CustomEnchantment.
				ClassLoader loader = URLClassLoader.newInstance(
						new URL[] { file.toURI().toURL() },
						api.getClass().getClassLoader());
				Class<?> clazz = Class.forName(mainClass, true, loader);
				// Public member classes of the main class are loaded and initialized eagerly
				// through the same loader.
				for(Class<?> subclazz : clazz.getClasses()){
				    Class.forName(subclazz.getName(), true, loader);
				}
				Class<? extends EnchantAPIAddon> addonClass = clazz.asSubclass(EnchantAPIAddon.class);
				EnchantAPIAddon addon = addonClass.newInstance();
				// If no "name" line was found, the addon is registered under a null key.
				return addonManager.registerAddon(addonName, addon);
			}
			return null;
		} catch (IOException | ClassNotFoundException | IllegalAccessException | InstantiationException e) {
			e.printStackTrace();
			return null;
		} 
	}
	
	private void isIdiot(){
		log.info("Idiot detected.");
		api.getServer().getPluginManager().registerEvents(new IdiotListener(), api);
	}
}
