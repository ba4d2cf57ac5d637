// Stand-in for Bukkit's InventoryOpenEvent (stubs/: not the real server).
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

public class InventoryOpenEvent extends Event implements Cancellable {

	private final Player player;
	private final Inventory inventory;

	/**
	 * The event takes the inventory itself; Bukkit's event is built from an InventoryView.
	 */
	public InventoryOpenEvent(Player player, Inventory inventory) {
		this.player = player;
		this.inventory = inventory;
	}

	public Player getPlayer() {
		return this.player;
	}

	public Inventory getInventory() {
		return this.inventory;
	}
}
