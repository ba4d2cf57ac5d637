// Stand-in for Bukkit's ServicePriority (stubs/: not the real server).
package org.bukkit.plugin;

public enum ServicePriority {
	Lowest, Low, Normal, High, Highest
}
