// Stand-in for Bukkit's GameMode (stubs/: not the real server).
package org.bukkit;

public enum GameMode {
	SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR
}
