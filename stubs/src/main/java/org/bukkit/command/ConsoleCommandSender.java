// Stand-in for Bukkit's ConsoleCommandSender (stubs/: not the real server).
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
