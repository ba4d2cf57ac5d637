// Stand-in for Bukkit's InventoryClickEvent (stubs/: not the real server). Raw slots count the
// open (top) inventory first, then the player's: its storage rows 9-35, then the hotbar 0-8.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {

	private final Player who;
	private final Inventory top;
	private final int rawSlot;
	private final ClickType click;

	public InventoryClickEvent(Player who, Inventory top, int rawSlot, ClickType click) {
		this.who = who;
		this.top = top;
		this.rawSlot = rawSlot;
		this.click = click;
	}

	public Player getWhoClicked() {
		return this.who;
	}

	public Inventory getInventory() {
		return this.top;
	}

	public Inventory getClickedInventory() {
		// A negative raw slot counts as the top inventory; Bukkit gives null for a click outside
		// the window (raw slot -999).
		return this.rawSlot < this.top.getSize() ? this.top : this.who.getInventory();
	}

	public int getRawSlot() {
		return this.rawSlot;
	}

	public int getSlot() {
		int i = this.rawSlot - this.top.getSize();
		return i < 0 ? this.rawSlot : i < 27 ? i + 9 : i - 27;
	}

	public ItemStack getCurrentItem() {
		return getClickedInventory().getItem(getSlot());
	}

	public void setCurrentItem(ItemStack item) {
		getClickedInventory().setItem(getSlot(), item);
	}

	public ItemStack getCursor() {
		return this.who.getItemOnCursor();
	}

	public void setCursor(ItemStack item) {
		this.who.setItemOnCursor(item);
	}

	public ClickType getClick() {
		return this.click;
	}

	public boolean isLeftClick() {
		return this.click.isLeftClick();
	}

	public boolean isRightClick() {
		return this.click.isRightClick();
	}

	public boolean isShiftClick() {
		return this.click.isShiftClick();
	}
}
