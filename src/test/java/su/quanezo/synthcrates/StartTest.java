/*
 * Checks a first start in an empty data folder: the status lines the plug-in logs, a lang.yml
 * holding every Lang path, and config defaults. It also checks the help text of the bare command.
 * Stopping the server must remove holograms, play no further particles and disable the plug-in.
 */
package su.quanezo.synthcrates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

import su.quanezo.synthcrates.config.Lang;
import su.quanezo.synthcrates.manager.types.CrateSubType;
import su.quanezo.synthcrates.manager.types.CrateType;

class StartTest extends ServerTest {

	@Test
	void startWritesFilesAndStatusAndStopRemovesHolograms() {
		String start = String.join("\n", host.server.log);
		assertTrue(start.contains("> Author: SynthCrates\n> Version: 1.0.0"), start);
		assertTrue(start.contains("> HolographicDisplays: Success!"), start);
		// The data folder is new, so no crates or users exist yet and only the one default menu is
		// loaded.
		assertTrue(start.contains("> Menus Loaded: 1\n> Crates Loaded: 0\n> Users Loaded: 0"), start);
		YamlConfiguration lang = YamlConfiguration.loadConfiguration(file("lang.yml"));
		for (Lang l : Lang.values()) {
			assertNotNull(lang.get(l.getPath()), l.getPath());
		}
		assertEquals("&a", YamlConfiguration.loadConfiguration(file("config.yml")).getString("OpenDelay.FirstColor"));

		String help = run("synthcrates");
		assertTrue(help.contains("/synthcrates givekey <player> <crate> <amount> - Give a crate key to player"), help);

		crate("holo", CrateType.BLOCK_CRATE, CrateSubType.NONE, c -> c.setHolo(true));
		String stop = run("stop", "wait 40");
		assertTrue(stop.contains("[hologram removed]"), stop);
		// A block crate exists, yet no particle may be printed during the 40 ticks after stop, so
		// the effect task must end along with the plug-in.
		assertFalse(stop.contains("[particle]"), stop);
		assertFalse(SynthCrates.instance.isEnabled());
	}
}
