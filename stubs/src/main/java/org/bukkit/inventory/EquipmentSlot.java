// Stand-in for Bukkit's EquipmentSlot (stubs/: not the real server).
package org.bukkit.inventory;

public enum EquipmentSlot {
	HAND, OFF_HAND, FEET, LEGS, CHEST, HEAD
}
