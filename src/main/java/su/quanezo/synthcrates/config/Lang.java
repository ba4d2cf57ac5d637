/*
 * Holds every plugin message as a constant with a built-in default, and reads the live text from a
 * shared configuration. setup must run first: it stores the configuration in a static field, fills
 * in any missing keys with the defaults, then saves. After that, toMsg and getList read the
 * configured value by a dot path derived from the constant name and translate '&' colour codes.
 */
package su.quanezo.synthcrates.config;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;

public enum Lang {

	Prefix("&6&lSYNTH CRATES &8›› &f"),
	
	Help("&8&m-----------&8&l[ &6Synth Crates &8&l]&8&m-----------\n"
			+ "&8\ufffd\ufffd &6/synthcrates editor &7- Open in-game crate editor.\n"
			+ "&8\ufffd\ufffd &6/synthcrates menu <menu_id> &7- Open crate menu.\n"
			+ "&8\ufffd\ufffd &6/synthcrates give <player> <crate> <amount> &7- Give a crate to player\n"
			+ "&8\ufffd\ufffd &6/synthcrates givekey <player> <crate> <amount> &7- Give a crate key to player\n"
			+ "&8\ufffd\ufffd &6/synthcrates info &7- About the plugin\n"
			+ "&8\ufffd\ufffd &6/synthcrates reload &7- Reload the plugin"),
	
	Crate_NotKey("This key is not requires key to open"),
	
	Crate_NotFound("Crate &c%s% &fnot found."),
	
	Crate_GetKey("You recieved &6%s% &fkey(s) for crate &6%crate%"),
	
	Crate_GetCrate("You recieved &6%s% &famount of &6%crate% &fcrate"),
	
	Crate_NoKey("&cYou don't have a key for this crate!"),
	
	Crate_Cancelled("&c&lCancelled."),
	
	Crate_OpenDelay("&f&lOpening a crate..."),
	
	Crate_Open("You have open a crate and got the reward: %reward%"),
	
	Crate_OpenWait("You're already opening a crate, please wait."),
	
	Crate_Cooldown("Crate is on a cooldown. Time left: &6%s"),
	
	Crate_NoMoney("You don't have enough money to open this crate!"),
	
	Crate_Preview_Title("&4&lCrate Preview "),
	
	Crate_Preview_Next("&aNext >"),
	
	Crate_Preview_Back("&6< Back"),

	Crate_Preview_Exit("&c&lEXIT"),
	
	Titles_CSGO("&lCS:GO Crate"),

	Titles_Mystery("&lMystery Crate"),

	Titles_Roulette("&lRoulette Crate"),
	
	Time_Sec("sec."),
	
	Time_Min("min."),
	
	Time_Hour("h."),
	
	Menu_Invalid("Menu &c'%s%' &fnot found!"),
	
	Menu_Open("You open a crate menu: '%s%'"),
	
	Command_Usage_Give("&fUsage: &6/synthcrates give <player> <crate> <amount>"),
	
	Command_Usage_GiveKey("&fUsage: &6/synthcrates givekey <player> <crate> <amount>"),
	
	Command_Usage_Menu("&fUsage: &6/synthcrates menu <menu_id>"),
	
	Admin_UnableToGive("This crate can not be given as item!"),
	
	Admin_CrateGiven("You gave &6%s% &famount of &6%crate% &fcrate to player &6%p%"),
	
	Admin_KeyGiven("You gave &6%s% &famount of &6%crate% &fcrate keys to player &6%p%"),
	
	Other_NoPerm("You don't have permissions to do that!"),
	
	Other_NoPlayer("Player not found"),
	;
	
	
	
	
	
	private String msg;
	private static MyConfig config;
	
	Lang(String msg){
		this.msg = msg;
	}
	
	/**
	 * Maps the constant name to a config path by turning underscores into dots, so
	 * Crate_Preview_Title becomes Crate.Preview.Title.
	 */
	public String getPath(){
		return this.name().replace("_", ".");
	}
	
	/**
	 * Returns the built-in default, not the configured text.
	 */
	public String getMsg(){
		return this.msg;
	}
	
	/**
	 * Used for single-line messages; multi-line ones such as Help are stored as lists and read
	 * with getList.
	 */
	public String toMsg(){
		return ChatColor.translateAlternateColorCodes('&', config.getConfig().getString(this.getPath()));
	}

	public List<String> getList(){
		List<String> list = new ArrayList<String>();
		for(String s : config.getConfig().getStringList(this.getPath())){
			list.add(ChatColor.translateAlternateColorCodes('&', s));
		}
		return list;
	}
	
	/**
	 * Reads an arbitrary path, for messages outside this enum, with the same colour translation.
	 */
	public static String getCustom(String path){
		return ChatColor.translateAlternateColorCodes('&', config.getConfig().getString(path));
	}
	
	public static void setup(MyConfig config){
		Lang.config = config;
		load();
	}
	
	/**
	 * Only keys absent from the file are written, so values already edited in the file are kept;
	 * defaults with line breaks, such as Help, are split into a string list with one entry per
	 * line.
	 */
	private static void load(){
		for(Lang lang : Lang.values()){
			if(config.getConfig().getString(lang.getPath()) == null){
				if(lang.getMsg().contains("\n")){
					List<String> list = new ArrayList<String>();
					for(String s : lang.getMsg().split("\n")){
						list.add(s);
					}
					config.getConfig().set(lang.getPath(), list);
				}else{
					config.getConfig().set(lang.getPath(), lang.getMsg());
				}
			}
		}
		// Saves once, after all missing defaults are set.
		config.save();
	}
}
