// Stand-in for Bukkit's FileConfiguration (stubs/: not the real server).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {

	public abstract void save(File file) throws IOException;
}
