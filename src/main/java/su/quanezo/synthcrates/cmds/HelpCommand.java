/*
 * Prints every line of the Help list; MainCommand also runs it for a missing or unknown
 * subcommand.
 */
package su.quanezo.synthcrates.cmds;

import org.bukkit.command.CommandSender;

import su.quanezo.synthcrates.config.Lang;

public class HelpCommand extends CommandBase {

	@Override
	public void perform(CommandSender sender, String[] args) {
		// With extra arguments nothing is printed, so '/synthcrates foo bar' stays silent.
		if (args.length > 1){
			return;
		}
		for (String s : Lang.Help.getList()){
			sender.sendMessage(s);
		}
		return;
		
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
