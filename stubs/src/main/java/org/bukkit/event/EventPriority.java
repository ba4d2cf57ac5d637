// Stand-in for Bukkit's EventPriority (stubs/: not the real server): handlers run in this order.
package org.bukkit.event;

public enum EventPriority {
	LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
