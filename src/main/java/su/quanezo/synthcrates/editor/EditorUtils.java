/*
 * Shows title and subtitle messages to a player while they edit crates: a generic tip, an
 * "Editing" prompt and three error variants. Each translates '&' colour codes and passes the text
 * to the plugin's getNMS() sender with fade values of 10.
 */
package su.quanezo.synthcrates.editor;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;

import su.quanezo.synthcrates.SynthCrates;
import su.quanezo.synthcrates.utils.Utils;

public class EditorUtils {
	
	
	/**
	 * Taken from the static instance when this class is first used, so the plugin must already be
	 * set up before any method here is called.
	 */
	private static SynthCrates plugin = SynthCrates.instance;
	
	public static void tip(Player p, String title, String sub, int stay){
		// 999 is treated as a special value and swapped for 100000, the long stay the other
		// methods always use.
		if(stay == 999)stay = 100000;
		title = ChatColor.translateAlternateColorCodes('&', title);
		sub = ChatColor.translateAlternateColorCodes('&', sub);
		plugin.getNMS().sendTitles(p, title, sub, 10, stay, 10);
	}
	
	public static void tipType(Player p, String sub){
		int stay = 100000;
		String title = "&a&lEditing...";
		title = ChatColor.translateAlternateColorCodes('&', title);
		sub = ChatColor.translateAlternateColorCodes('&', sub);
		plugin.getNMS().sendTitles(p, title, sub, 10, stay, 10);
	}
	
	public static void errNum(Player p, boolean duble){
		int stay = 100000;
		String title = "&c&lInvalid number!";
		String sub = "&7Must be &cInteger&7.";
		// duble selects the wider hint for fields that also accept decimals.
		if(duble){
			sub = "&7Must be &cInteger &7or &cDouble";
		}
		title = ChatColor.translateAlternateColorCodes('&', title);
		sub = ChatColor.translateAlternateColorCodes('&', sub);
		plugin.getNMS().sendTitles(p, title, sub, 10, stay, 10);
	}
	
	public static void errCustom(Player p, String sub){
		int stay = 100000;
		String title = "&c&lError!";
		title = ChatColor.translateAlternateColorCodes('&', title);
		sub = ChatColor.translateAlternateColorCodes('&', sub);
		plugin.getNMS().sendTitles(p, title, sub, 10, stay, 10);
	}
	
	public static void errEnum(Player p, Class<?> c){
		int stay = 100000;
		String title = "&c&lInvalid type!";
		String sub = "&7Must be " + Utils.getEnums(c, "&c", "&7") + " &7.";
		title = ChatColor.translateAlternateColorCodes('&', title);
		sub = ChatColor.translateAlternateColorCodes('&', sub);
		plugin.getNMS().sendTitles(p, title, sub, 10, stay, 10);
	}
	
	
}
