/*
 * Wraps one file of the data folder and its parsed FileConfiguration. The constructor loads it
 * once, getConfig() hands out that same object for reading and editing, and save() writes it back
 * to the same file.
 */
package su.quanezo.synthcrates.config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import su.quanezo.synthcrates.SynthCrates;

/**
 * One YAML file of the data folder, created from the jar resource of the same name (or empty) when
 * missing.
 */
public class MyConfig {

	private File file;
	private FileConfiguration config;

	public MyConfig(SynthCrates plugin, String fileName) {
		this.file = new File(plugin.getDataFolder(), fileName);
		if (!this.file.exists()) {
			try (InputStream in = plugin.getResource(fileName)) {
				if (in != null) {
					plugin.saveResource(fileName, false);
				} else {
					// The parent folders are made first so that a name with a subfolder, such as
					// menu/x.yml, can be created.
					this.file.getParentFile().mkdirs();
					this.file.createNewFile();
				}
			} catch (IOException e) {
				// Errors are printed, not thrown, so the constructor still goes on to load the
				// file.
				e.printStackTrace();
			}
		}
		this.config = YamlConfiguration.loadConfiguration(this.file);
	}

	public FileConfiguration getConfig() {
		return this.config;
	}

	public void save() {
		try {
			this.config.save(this.file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
