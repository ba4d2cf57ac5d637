/*
 * Reads the open-delay bar symbol and its two colours from the wrapped configuration once, at
 * construction, into public fields; colours have '&' codes translated, and later file changes need
 * a new instance.
 */
package su.quanezo.synthcrates.config;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.configuration.file.FileConfiguration;

public class Config {
	
	private MyConfig config;
	
	
	public String bar_s;
	public String bar_c1;
	public String bar_c2;
	
	public Config(MyConfig config){
		this.config = config;
		setup();
		
	}
	
	private void setup(){
		FileConfiguration cfg = config.getConfig();
		
		this.bar_s = cfg.getString("OpenDelay.BarSymbol");
		this.bar_c1 = ChatColor.translateAlternateColorCodes('&', cfg.getString("OpenDelay.FirstColor"));
		this.bar_c2 = ChatColor.translateAlternateColorCodes('&', cfg.getString("OpenDelay.SecondColor"));
	}
	
}
