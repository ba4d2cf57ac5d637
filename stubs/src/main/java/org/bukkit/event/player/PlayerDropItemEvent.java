// Stand-in for Bukkit's PlayerDropItemEvent (stubs/: not the real server).
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.ItemStack;

public class PlayerDropItemEvent extends PlayerEvent implements Cancellable {

	private final ItemStack drop;

	public PlayerDropItemEvent(Player player, ItemStack drop) {
		super(player);
		this.drop = drop;
	}

	public ItemStack getItemDrop() {
		return this.drop;
	}
}
