// Stand-in for Bukkit's Listener (stubs/: not the real server).
package org.bukkit.event;

public interface Listener {
}
