/*
 * Prints one coloured console line giving the file, the path in it and the message.
 */
package su.quanezo.synthcrates.utils;

import org.bukkit.Bukkit;

public class ErrorLog {

	public static void sendError(String file, String path, String message) {
		Bukkit.getConsoleSender().sendMessage("§7[§c!§7] §cError in §f" + file + "§c at §f" + path + "§c: " + message);
	}
}
