/*
 * Starts a server that reports 1.12.2. It checks that the plug-in logs the version as unsupported
 * and ends up disabled, and that the server then refuses its command as belonging to a disabled
 * plug-in.
 */
package su.quanezo.synthcrates;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

class UnsupportedVersionTest {

	@Test
	void unsupportedVersionDisablesThePlugin(@TempDir File root) throws ReflectiveOperationException {
		// Server reads standin.version while it is being constructed, so the property must be set
		// before the Host is built.
		System.setProperty("standin.version", "1.12.2-R0.1-SNAPSHOT");
		Host host = new Host(root);
		Plugin plugin = host.start(getClass().getClassLoader());
		assertFalse(plugin.isEnabled());
		assertTrue(host.server.log.contains("> Server version: Unsupported / Error."));
		host.run("synthcrates help");
		assertTrue(host.server.log.contains("Cannot execute command 'synthcrates' in plugin SynthCrates - plugin is disabled."));
	}
}
