// Stand-in for Bukkit's JavaPlugin (stubs/: not the real server). The plug-in manager hands it its
// server, description, data folder plugins/<name>/ and the class loader that holds its jar.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private ClassLoader loader;
	private boolean enabled;

	public final void init(Server server, PluginDescriptionFile description, File dataFolder, ClassLoader loader) {
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
		this.loader = loader;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public final void setEnabled(boolean enabled) {
		if (this.enabled == enabled) return;
		this.enabled = enabled;
		if (enabled) {
			onEnable();
		} else {
			onDisable();
		}
	}

	@Override
	public final boolean isEnabled() {
		return this.enabled;
	}

	@Override
	public final String getName() {
		return this.description.getName();
	}

	@Override
	public final PluginDescriptionFile getDescription() {
		return this.description;
	}

	@Override
	public final File getDataFolder() {
		return this.dataFolder;
	}

	@Override
	public final Server getServer() {
		return this.server;
	}

	public PluginCommand getCommand(String name) {
		PluginCommand c = this.server.getPluginCommand(name);
		return c != null && c.getPlugin() == this ? c : null;
	}

	public InputStream getResource(String path) {
		return this.loader.getResourceAsStream(path);
	}

	/** Copies a resource of the jar to the data folder; an existing file stays unless replace. */
	public void saveResource(String path, boolean replace) {
		File out = new File(this.dataFolder, path);
		try (InputStream in = getResource(path)) {
			if (in == null) throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found");
			// An existing file is kept here without a message, where Bukkit logs a warning that
			// the file already exists.
			if (out.exists() && !replace) return;
			out.getParentFile().mkdirs();
			Files.copy(in, out.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}
}
