/*
 * Sends a fixed about banner showing the version from the plugin description and pointing to the
 * help subcommand; it needs synthcrates.user.
 */
package su.quanezo.synthcrates.cmds;

import org.bukkit.command.CommandSender;

import su.quanezo.synthcrates.SynthCrates;

public class InfoCommand extends CommandBase {

	private SynthCrates plugin;
	
	public InfoCommand(SynthCrates plugin){
		this.plugin = plugin;
	}
	
	@Override
	public void perform(CommandSender sender, String[] args) {
		sender.sendMessage("\u00a78\u00a7m--------\u00a78\u00a7l[ \u00a76SynthCrates - About \u00a78\u00a7l]\u00a78\u00a7m--------");
		sender.sendMessage("\u00a76> \u00a77Created by: \u00a76ExampleDev \u00a78aka \u00a76SampleMaker");
		sender.sendMessage("\u00a76> \u00a77Version: \u00a76" + plugin.getDescription().getVersion());
		sender.sendMessage("\u00a76> \u00a77Type \u00a7a/synthcrates help \u00a77for help.");
		// The reset colour code on its own sends a closing line that looks blank.
		sender.sendMessage("\u00a7r");
	}

	@Override
	public String getPermission() {
		return "synthcrates.user";
	}

	@Override
	public boolean playersOnly() {
		return false;
	}

}
