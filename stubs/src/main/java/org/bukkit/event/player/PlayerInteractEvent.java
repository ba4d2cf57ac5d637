// Stand-in for Bukkit's PlayerInteractEvent (stubs/: not the real server).
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractEvent extends PlayerEvent implements Cancellable {

	private final Action action;
	private final ItemStack item;
	private final Block clicked;
	private final EquipmentSlot hand;

	public PlayerInteractEvent(Player player, Action action, ItemStack item, Block clicked, EquipmentSlot hand) {
		super(player);
		this.action = action;
		this.item = item;
		this.clicked = clicked;
		this.hand = hand;
		// As on a server, a click in the air starts cancelled (no block to use), so handlers that
		// ignore cancelled events never see it.
		setCancelled(clicked == null);
	}

	public Action getAction() {
		return this.action;
	}

	public ItemStack getItem() {
		return this.item;
	}

	public Block getClickedBlock() {
		return this.clicked;
	}

	public EquipmentSlot getHand() {
		return this.hand;
	}
}
