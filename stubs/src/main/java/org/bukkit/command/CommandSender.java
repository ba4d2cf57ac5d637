// Stand-in for Bukkit's CommandSender (stubs/: not the real server).
package org.bukkit.command;

public interface CommandSender {

	void sendMessage(String message);

	boolean hasPermission(String permission);

	String getName();
}
