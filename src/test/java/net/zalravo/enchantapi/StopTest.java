/*
 * Starts with the test addon, stops the server, and checks that Addon's onDisable ran and the
 * notice was logged.
 */
package net.zalravo.enchantapi;

import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.Test;

public class StopTest extends PluginTest {

	@Test
	public void stopDisablesAddons() throws IOException {
		start(true);
		String log = run("stop");
		assertTrue(Addon.disabled);
		assertTrue(log, log.contains("[EnchantAPI] Disabled addons."));
	}
}
