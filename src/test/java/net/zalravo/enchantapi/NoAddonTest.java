/*
 * Starts the plugin with no enchants folder and checks the first start: the folder, config.yml
 * with max-enchants 3 and its log notice, the alert to ops who move, and the version reply to a
 * bare /customenchant for non-ops.
 */
package net.zalravo.enchantapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

public class NoAddonTest extends PluginTest {

	private static String log;

	@BeforeClass
	public static void startWithoutEnchantsFolder() throws IOException {
		log = start(false);
	}

	@Test
	public void startMakesEnchantsFolderAndConfigAndAlertsOpsWhoMove() throws IOException {
		File data = new File(folder, "plugins/EnchantAPI");
		assertTrue(log, log.contains("[EnchantAPI] Enchants folder does not exist. Creating one now."));
		assertTrue(new File(data, "enchants").isDirectory());
		assertTrue(new String(Files.readAllBytes(new File(data, "config.yml").toPath()), "UTF-8").contains("max-enchants: 3"));
		// With no enchantments loaded, a non-op who moves hears nothing while an op gets the
		// alert.
		assertEquals("", run("deop", "move"));
		assertEquals("Hey idiot you have no enchantments installed.\n", run("op", "move"));
	}

	@Test
	public void versionForAnyone() {
		assertTrue(run("deop", "/customenchant").matches("Server is running EnchantAPI v\\d+(\\.\\d+)*\n"));
	}
}
