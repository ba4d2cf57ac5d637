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
		// These lines are sent as they are, whatever the sender type. Only the version comes from
		// the plugin description.
		sender.sendMessage("\ufffd8\ufffdm--------\ufffd8\ufffdl[ \ufffd6SynthCrates - About \ufffd8\ufffdl]\ufffd8\ufffdm--------");
		sender.sendMessage("\ufffd6> \ufffd7Created by: \ufffd6ExampleDev \ufffd8aka \ufffd6SampleMaker");
		sender.sendMessage("\ufffd6> \ufffd7Version: \ufffd6" + plugin.getDescription().getVersion());
		sender.sendMessage("\ufffd6> \ufffd7Type \ufffda/synthcrates help \ufffd7for help.");
		sender.sendMessage("\ufffdr");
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
