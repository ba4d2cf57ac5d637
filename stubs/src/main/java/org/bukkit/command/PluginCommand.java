// Stand-in for Bukkit's PluginCommand (stubs/: not the real server): a plugin.yml command and its executor.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {

	private final Plugin owner;
	private CommandExecutor executor;

	public PluginCommand(String name, Plugin owner) {
		super(name);
		this.owner = owner;
	}

	public Plugin getPlugin() {
		return this.owner;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	@Override
	public boolean execute(CommandSender sender, String label, String[] args) {
		// Bukkit sets the executor to the owning plugin by default; here an unset executor gets
		// the disabled-plugin reply.
		if (!this.owner.isEnabled() || this.executor == null) {
			sender.sendMessage("Cannot execute command '" + label + "' in plugin " + this.owner.getName() + " - plugin is disabled.");
			return false;
		}
		try {
			return this.executor.onCommand(sender, this, label, args);
		} catch (RuntimeException ex) {
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			this.owner.getServer().printError("Unhandled exception executing command '" + label + "'", ex);
			return false;
		}
	}
}
