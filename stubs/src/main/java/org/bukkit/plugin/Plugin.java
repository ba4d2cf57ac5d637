// Stand-in for Bukkit's Plugin (stubs/: not the real server).
package org.bukkit.plugin;

import java.io.File;

import org.bukkit.Server;

public interface Plugin {

	String getName();

	PluginDescriptionFile getDescription();

	File getDataFolder();

	Server getServer();

	boolean isEnabled();
}
