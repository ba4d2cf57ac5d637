/*
 * Template for subcommands. execute applies the player-only flag and the permission check before
 * calling perform, and error and inform add colour only when the last sender was a player.
 */
package su.quanezo.synthcrates.cmds;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import su.quanezo.synthcrates.config.Lang;

public abstract class CommandBase {

	private boolean isPlayer;
	
	
	public abstract void perform(CommandSender sender, String[] args);
	
	public abstract String getPermission();
	
	public abstract boolean playersOnly();
	
	public final void execute(CommandSender sender,String[] args){
		// Kept on the instance so that error, inform and isPlayer can read it during the same
		// perform call. Console senders on a players-only command get no message at all.
		this.isPlayer = (sender instanceof Player);
		if (this.playersOnly() && !isPlayer){
			return;
		}
		if (this.getPermission() != null && !sender.hasPermission(this.getPermission())){
			sender.sendMessage(Lang.Prefix.toMsg() + Lang.Other_NoPerm.toMsg());
			return;
		}
		this.perform(sender, args);
	}
	
	void error(CommandSender sender,String msg){
		String color = isPlayer ? ChatColor.RED.toString() : "";
		sender.sendMessage(color + msg);
	}
	
	void inform(CommandSender sender,String msg){
		String color = isPlayer ? ChatColor.GREEN.toString() : "";
		sender.sendMessage(color + msg);
	}
	
	boolean isPlayer(){
		return isPlayer;
	}
}
