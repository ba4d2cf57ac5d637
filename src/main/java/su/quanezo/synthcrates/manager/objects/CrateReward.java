/*
 * Holds one crate reward: a chance weight, a name, an item and a command each with its own flag,
 * and a preview item. Item stacks are copied whenever they are set or read, so a reward never
 * shares a stack with its caller.
 */
package su.quanezo.synthcrates.manager.objects;

import org.bukkit.inventory.ItemStack;

public class CrateReward {

	/**
	 * Weight used by Crate.getRandom, which cuts it to an int, so only the whole part counts.
	 */
	private double chance;
	private String name;
	private boolean item_use;
	private ItemStack item;
	private boolean cmd_use;
	private String cmd;
	private ItemStack preview;

	public CrateReward(double chance, String name, 
			boolean item_use, ItemStack item, 
			boolean cmd_use, String cmd, ItemStack preview) {
		setChance(chance);
		setName(name);
		setItemUsed(item_use);
		setItem(item);
		setCmdUsed(cmd_use);
		setCmd(cmd);
		setPreview(preview);
	}
	
	/**
	 * The item and preview become new stacks; name and command are strings, which are immutable
	 * and need no copy.
	 */
	public CrateReward(CrateReward cr) {
		setChance(cr.getChance());
		setName(cr.getName());
		setItemUsed(cr.isItemUsed());
		setItem(new ItemStack(cr.getItem()));
		setCmdUsed(cr.isCmdUsed());
		setCmd(cr.getCmd());
		setPreview(new ItemStack(cr.getPreview()));
	}
	
	public double getChance() {
		return chance;
	}

	public void setChance(double chance) {
		this.chance = chance;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isItemUsed() {
		return item_use;
	}

	public void setItemUsed(boolean item_use) {
		this.item_use = item_use;
	}

	public ItemStack getItem() {
		return new ItemStack(item);
	}

	public void setItem(ItemStack item) {
		this.item = new ItemStack(item);
	}

	public boolean isCmdUsed() {
		return cmd_use;
	}

	public void setCmdUsed(boolean cmd_use) {
		this.cmd_use = cmd_use;
	}

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}
	
	public ItemStack getPreview() {
		return new ItemStack(preview);
	}
	
	public void setPreview(ItemStack preview) {
		this.preview = new ItemStack(preview);
	}
}
