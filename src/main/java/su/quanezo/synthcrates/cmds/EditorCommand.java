/*
 * Opens the crate editor at page 1 for the calling player; it is for players only and needs
 * synthcrates.admin.
 */
package su.quanezo.synthcrates.cmds;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import su.quanezo.synthcrates.SynthCrates;

public class EditorCommand extends CommandBase {

	private SynthCrates plugin;
	
	public EditorCommand(SynthCrates plugin){
		this.plugin = plugin;
	}
	
	@Override
	public void perform(CommandSender sender, String[] args) {
		// The cast holds because playersOnly makes execute skip non-player senders.
		Player p =(Player) sender;
		plugin.getEditor().getCrateEditor().open(p, 1);
	}

	@Override
	public String getPermission() {
		return "synthcrates.admin";
	}

	@Override
	public boolean playersOnly() {
		return true;
	}

}
