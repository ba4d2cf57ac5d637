/*
 * Opens a configured menu by id for the calling player, after checking that the menu manager knows
 * that id.
 */
package su.quanezo.synthcrates.cmds;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import su.quanezo.synthcrates.SynthCrates;
import su.quanezo.synthcrates.config.Lang;

public class MenuCommand extends CommandBase {

	private SynthCrates plugin;
	
	public MenuCommand(SynthCrates plugin){
		this.plugin = plugin;
	}
	
	@Override
	public void perform(CommandSender sender, String[] args) {
		// Expects exactly '/synthcrates menu <id>'; the player cast below relies on playersOnly
		// having already excluded the console.
		if (args.length != 2) {
			sender.sendMessage(Lang.Prefix.toMsg() + Lang.Command_Usage_Menu.toMsg());
			return;
		}
		Player p = (Player) sender;
		String menuId = args[1];
		
		if (!plugin.getMenus().isExist(menuId)){
			sender.sendMessage(Lang.Prefix.toMsg() + Lang.Menu_Invalid.toMsg().replace("%s%", menuId));
			return;
		}
		this.plugin.getMenus().openMenu(p, menuId);
	}

	@Override
	public String getPermission() {
		return "synthcrates.user";
	}

	@Override
	public boolean playersOnly() {
		return true;
	}

}
