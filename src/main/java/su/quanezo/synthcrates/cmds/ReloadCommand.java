/*
 * Reloads everything through the plugin's rel method and then sends a fixed 'Reloaded' message; it
 * needs synthcrates.admin and also works from the console.
 */
package su.quanezo.synthcrates.cmds;

import org.bukkit.command.CommandSender;

import su.quanezo.synthcrates.SynthCrates;
import su.quanezo.synthcrates.config.Lang;

public class ReloadCommand extends CommandBase {

	private SynthCrates plugin;
	
	public ReloadCommand(SynthCrates plugin){
		this.plugin = plugin;
	}
	
	@Override
	public void perform(CommandSender sender, String[] args) {
		plugin.rel();
		sender.sendMessage(Lang.Prefix.toMsg() + "Reloaded");
	}

	@Override
	public String getPermission() {
		return "synthcrates.admin";
	}

	@Override
	public boolean playersOnly() {
		return false;
	}

}
