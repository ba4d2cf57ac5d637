/*
 * Its update call only delegates to saving the main configuration held by the ConfigManager passed
 * in.
 */
package su.quanezo.synthcrates.config;

import su.quanezo.synthcrates.SynthCrates;

public class ConfigUpdater {

	private SynthCrates plugin;
	private ConfigManager cm;
	
	public ConfigUpdater(final SynthCrates plugin, final ConfigManager cm){
		this.plugin = plugin;
		this.cm = cm;
	}
	
	public void update(){
		updateConfig();
	}
	
	private void updateConfig(){
		this.cm.configMain.save();
	}
}
