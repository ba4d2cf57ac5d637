// Stand-in for Bukkit's BlockPlaceEvent (stubs/: not the real server).
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

/**
 * The event holds only the block, player and item; Bukkit's also gives the block placed against.
 */
public class BlockPlaceEvent extends Event implements Cancellable {

	private final Block block;
	private final Player player;
	private final ItemStack itemInHand;

	public BlockPlaceEvent(Block block, Player player, ItemStack itemInHand) {
		this.block = block;
		this.player = player;
		this.itemInHand = itemInHand;
	}

	public Block getBlock() {
		return this.block;
	}

	public Player getPlayer() {
		return this.player;
	}

	public ItemStack getItemInHand() {
		return this.itemInHand;
	}
}
