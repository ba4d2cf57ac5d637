/*
 * Pairs an item with the inventory slots it fills in a menu; the item is copied whenever it is set
 * or read.
 */
package su.quanezo.synthcrates.manager.objects;

import org.bukkit.inventory.ItemStack;

public class CrateMenuItem {

	private ItemStack item;
	private int[] slots;
	
	public CrateMenuItem(ItemStack item, int[] slots) {
		setItem(item);
		setSlots(slots);
	}
	
	public CrateMenuItem(CrateMenuItem cmi) {
		setItem(new ItemStack(cmi.getItem()));
		setSlots(cmi.getSlots());
	}
	
	public ItemStack getItem() {
		return new ItemStack(item);
	}
	
	public void setItem(ItemStack item) {
		this.item = new ItemStack(item);
	}
	
	/**
	 * The array is returned as stored, not copied.
	 */
	public int[] getSlots() {
		return slots;
	}
	
	public void setSlots(int[] slots) {
		this.slots = slots;
	}
}
