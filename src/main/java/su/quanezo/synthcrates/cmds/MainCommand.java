/*
 * Dispatches /synthcrates to one of the registered subcommand objects by its first argument, and
 * falls back to help.
 */
package su.quanezo.synthcrates.cmds;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

import su.quanezo.synthcrates.SynthCrates;

public class MainCommand implements CommandExecutor{

	/**
	 * Keys are matched exactly, so subcommand names are case-sensitive; each object is created
	 * once and reused for every call.
	 */
	private Map<String,CommandBase> commands = new HashMap<String, CommandBase>();
	private HelpCommand help = new HelpCommand();
	
	public MainCommand(SynthCrates plugin){
		commands.put("editor", new EditorCommand(plugin));
		commands.put("give", new GiveCommand(plugin));
		commands.put("givekey", new GivekeyCommand(plugin));
		commands.put("info", new InfoCommand(plugin));
		commands.put("menu", new MenuCommand(plugin));
		commands.put("reload", new ReloadCommand(plugin));
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		CommandBase command = help;
		if (args.length > 0 && commands.containsKey(args[0])){
			command = commands.get(args[0]);
		}
		command.execute(sender, args);
		// Always returning true stops Bukkit from printing the usage text.
		return true;
	}

}
