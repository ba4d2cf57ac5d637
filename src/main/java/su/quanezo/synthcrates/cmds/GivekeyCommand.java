/*
 * Handles the givekey subcommand. After the same argument and crate checks as give, it gives keys
 * for a crate that requires them to one named online player or to every online player, then
 * confirms to the sender.
 */
package su.quanezo.synthcrates.cmds;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import su.quanezo.synthcrates.SynthCrates;
import su.quanezo.synthcrates.config.Lang;
import su.quanezo.synthcrates.manager.objects.Crate;

public class GivekeyCommand extends CommandBase {

	private SynthCrates plugin;
	
	public GivekeyCommand(SynthCrates plugin){
		this.plugin = plugin;
	}
	
	@Override
	public void perform(CommandSender sender, String[] args) {
		if (args.length != 4){
			sender.sendMessage(Lang.Prefix.toMsg() + Lang.Command_Usage_GiveKey.toMsg());
			return;
		}
		String playerName = args[1];
		String crateId = args[2];
		// Stays 1 when the fourth argument is not a whole number.
		int amount = 1;
		try{
			amount = Integer.parseInt(args[3]);
		}
		catch(IllegalArgumentException ex){}
		
		if (!plugin.getCrates().isExist(crateId)){
			sender.sendMessage(Lang.Prefix.toMsg() + Lang.Crate_NotFound.toMsg().replace("%s%", crateId));
			return;
		}
		Crate crate = plugin.getCrates().getCrateById(crateId);
		// Crates that need no key are refused with the Crate_NotKey message before any player
		// lookup happens.
		if (!crate.isKeyNeed()){
			sender.sendMessage(Lang.Prefix.toMsg() + Lang.Crate_NotKey.toMsg());
			return;
		}
		if (playerName.equalsIgnoreCase("*")){
			for(Player p : plugin.getServer().getOnlinePlayers()){
				plugin.getCrates().giveKey(p, crate, amount);
			}
		}
		else{ 
			// A name that resolves to no online player ends with Other_NoPlayer, and nothing is
			// given.
			Player p = plugin.getServer().getPlayer(playerName);
			if (p == null){
				sender.sendMessage(Lang.Prefix.toMsg() + Lang.Other_NoPlayer.toMsg());
				return;
			}
			plugin.getCrates().giveKey(p, crate, amount);
		}
		sender.sendMessage(Lang.Prefix.toMsg() + Lang.Admin_KeyGiven.toMsg()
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
