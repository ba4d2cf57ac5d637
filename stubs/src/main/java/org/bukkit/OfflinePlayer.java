// Stand-in for Bukkit's OfflinePlayer (stubs/: not the real server).
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {

	String getName();

	UUID getUniqueId();
}
