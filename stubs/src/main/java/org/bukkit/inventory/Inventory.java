// Stand-in for Bukkit's Inventory (stubs/: not the real server): slots that hold copies of the
// stacks put in (AIR leaves a slot empty), add and remove by similar stacks, and count.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

public class Inventory {

	private final InventoryHolder holder;
	private final String title;
	private final ItemStack[] items;

	public Inventory(InventoryHolder holder, int size, String title) {
		this.holder = holder;
		this.title = title;
		this.items = new ItemStack[size];
	}

	public InventoryHolder getHolder() {
		return this.holder;
	}

	public String getTitle() {
		return this.title;
	}

	public int getSize() {
		return this.items.length;
	}

	public ItemStack getItem(int slot) {
		return this.items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		this.items[slot] = item == null || item.getType() == null || item.getType() == Material.AIR || item.getAmount() <= 0 ? null : item.clone();
	}

	public ItemStack[] getContents() {
		return this.items.clone();
	}

	/** Fills similar stacks first, then empty slots; returns what didn't fit. */
	public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
		HashMap<Integer, ItemStack> left = new HashMap<>();
		for (int i = 0; i < stacks.length; i++) {
			int amount = stacks[i].getAmount();
			for (int pass = 0; pass < 2 && amount > 0; pass++) {
				for (int s = 0; s < this.items.length && amount > 0; s++) {
					ItemStack it = this.items[s];
					if (pass == 0 ? it == null || !it.isSimilar(stacks[i]) : it != null) continue;
					if (it == null) {
						it = stacks[i].clone();
						it.setAmount(0);
						this.items[s] = it;
					}
					int put = Math.min(amount, it.getMaxStackSize() - it.getAmount());
					it.setAmount(it.getAmount() + put);
					amount -= put;
				}
			}
			if (amount > 0) {
				ItemStack rest = stacks[i].clone();
				rest.setAmount(amount);
				left.put(i, rest);
			}
		}
		return left;
	}

	/** Takes each stack's amount from similar stacks; returns what wasn't found. */
	public HashMap<Integer, ItemStack> removeItem(ItemStack... stacks) {
		HashMap<Integer, ItemStack> left = new HashMap<>();
		for (int i = 0; i < stacks.length; i++) {
			int amount = stacks[i].getAmount();
			for (int s = 0; s < this.items.length && amount > 0; s++) {
				ItemStack it = this.items[s];
				if (it == null || !it.isSimilar(stacks[i])) continue;
				int take = Math.min(amount, it.getAmount());
				it.setAmount(it.getAmount() - take);
				amount -= take;
				if (it.getAmount() == 0) this.items[s] = null;
			}
			if (amount > 0) {
				ItemStack rest = stacks[i].clone();
				rest.setAmount(amount);
				left.put(i, rest);
			}
		}
		return left;
	}

	public boolean containsAtLeast(ItemStack item, int amount) {
		int n = 0;
		for (ItemStack it : this.items) {
			if (it != null && it.isSimilar(item)) n += it.getAmount();
		}
		return n >= amount;
	}
}
