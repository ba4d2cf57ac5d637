// Stand-in for Bukkit's PlayerInventory (stubs/: not the real server): 36 slots, 0-8 the hotbar.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {

	private int held;

	public PlayerInventory(InventoryHolder holder) {
		super(holder, 36, "container.inventory");
	}

	public int getHeldItemSlot() {
		return this.held;
	}

	public void setHeldItemSlot(int slot) {
		this.held = slot;
	}

	public ItemStack getItemInMainHand() {
		return getItem(this.held);
	}
}
