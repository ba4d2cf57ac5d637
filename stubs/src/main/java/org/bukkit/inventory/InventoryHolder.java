// Stand-in for Bukkit's InventoryHolder (stubs/: not the real server).
package org.bukkit.inventory;

public interface InventoryHolder {
}
