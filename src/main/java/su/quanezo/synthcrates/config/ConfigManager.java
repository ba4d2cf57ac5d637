/*
 * Reads the plugin's YAML files in a fixed order and keeps the result for getCFG(), which returns
 * null until setup() has run.
 */
package su.quanezo.synthcrates.config;

import java.io.File;

import su.quanezo.synthcrates.SynthCrates;

public class ConfigManager {

	private SynthCrates plugin;
	private Config config;

	public MyConfig configMain;

	public ConfigManager(SynthCrates plugin) {
		this.plugin = plugin;
	}

	/**
	 * Re-reads every file, so it also serves the reload.
	 */
	public void setup() {
		// Checked before MyConfig creates config.yml, so a missing file marks a first run.
		boolean first = !new File(this.plugin.getDataFolder(), "config.yml").exists();
		this.configMain = new MyConfig(this.plugin, "config.yml");
		new ConfigUpdater(this.plugin, this).update();
		Lang.setup(new MyConfig(this.plugin, "lang.yml"));
		if (first && !new File(this.plugin.getDataFolder(), "menu/default.yml").exists()) {
			this.plugin.saveResource("menu/default.yml", false);
		}
		// Built only after ConfigUpdater.update() has run on configMain.
		this.config = new Config(this.configMain);
	}

	public Config getCFG() {
		return this.config;
	}
}
