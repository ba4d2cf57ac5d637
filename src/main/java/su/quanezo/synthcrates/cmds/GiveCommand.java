/*
 * Handles the give subcommand. It checks the argument count and the crate, then gives an item
 * crate to one online player or to everyone online through the crate manager, and reports the
 * result to the sender.
 */
package su.quanezo.synthcrates.cmds;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import su.quanezo.synthcrates.SynthCrates;
import su.quanezo.synthcrates.config.Lang;
import su.quanezo.synthcrates.manager.objects.Crate;
import su.quanezo.synthcrates.manager.types.CrateType;

public class GiveCommand extends CommandBase {

	private SynthCrates plugin;
	
	public GiveCommand(SynthCrates plugin){
		this.plugin = plugin;
	}
	
	@Override
	public void perform(CommandSender sender, String[] args) {
		// args still holds the subcommand word, so '/synthcrates give * gold 3' arrives as [give,
		// *, gold, 3], which is why exactly four entries are required.
		if (args.length != 4){
			sender.sendMessage(Lang.Prefix.toMsg() + Lang.Command_Usage_Give.toMsg());
			return;
		}
		String playerName = args[1];
		String crateId = args[2];
		int amount = 1;
		// A non-numeric amount such as 'x' is caught and the amount stays 1.
		try{
			amount = Integer.parseInt(args[3]);
		}
		catch(IllegalArgumentException ex){}
		
		if (!plugin.getCrates().isExist(crateId)){
			sender.sendMessage(Lang.Prefix.toMsg() + Lang.Crate_NotFound.toMsg().replace("%s%", crateId));
			return;
		}
		Crate crate = plugin.getCrates().getCrateById(crateId);
		if (crate.getType() != CrateType.ITEM_CRATE){
			sender.sendMessage(Lang.Prefix.toMsg() + Lang.Admin_UnableToGive.toMsg());
			return;
		}
		if (playerName.equalsIgnoreCase("*")){
			for(Player p : plugin.getServer().getOnlinePlayers()){
				plugin.getCrates().giveCrate(p, crate, amount);
			}
		}
		else{ 
			Player p = plugin.getServer().getPlayer(playerName);
			if (p == null){
				sender.sendMessage(Lang.Prefix.toMsg() + Lang.Other_NoPlayer.toMsg());
				return;
			}
			plugin.getCrates().giveCrate(p, crate, amount);
		}
		// The confirmation uses the name as typed, with '*' shown as 'All', and for '*' it is sent
		// even when no one is online.
		sender.sendMessage(Lang.Prefix.toMsg() + Lang.Admin_CrateGiven.toMsg()
				.replace("%p%", playerName.replace("*", "All"))
				.replace("%s%", amount + "")
				.replace("%crate%", crate.getName()));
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
