// Stand-in for Bukkit's ItemStack (stubs/: not the real server): type, amount, durability and a
// copied ItemMeta. equals counts the amount, isSimilar doesn't.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

public class ItemStack implements Cloneable, ConfigurationSerializable {

	private Material type;
	private int amount;
	private short durability;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this(type, amount, (short) 0);
	}

	public ItemStack(Material type, int amount, short damage) {
		this.type = type;
		this.amount = amount;
		this.durability = damage;
	}

	public ItemStack(ItemStack stack) {
		this(stack.type, stack.amount, stack.durability);
		setItemMeta(stack.meta);
	}

	public Material getType() {
		return this.type;
	}

	public void setType(Material type) {
		this.type = type;
	}

	public int getAmount() {
		return this.amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public short getDurability() {
		return this.durability;
	}

	public void setDurability(short durability) {
		this.durability = durability;
	}

	public MaterialData getData() {
		return new MaterialData(this.type, (byte) this.durability);
	}

	public int getMaxStackSize() {
		// The limit is fixed at 64 for every type; Bukkit uses the material's limit, such as 1 for
		// tools or 16 for ender pearls.
		return 64;
	}

	public boolean hasItemMeta() {
		return this.meta != null && !this.meta.isEmpty();
	}

	public ItemMeta getItemMeta() {
		return this.meta == null ? new ItemMeta() : this.meta.clone();
	}

	public boolean setItemMeta(ItemMeta meta) {
		this.meta = meta == null ? null : meta.clone();
		return true;
	}

	public Map<Enchantment, Integer> getEnchantments() {
		return getItemMeta().getEnchants();
	}

	public boolean isSimilar(ItemStack s) {
		return s != null && this.type == s.type && this.durability == s.durability
				&& (hasItemMeta() ? s.hasItemMeta() && this.meta.equals(s.meta) : !s.hasItemMeta());
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ItemStack && ((ItemStack) o).amount == this.amount && isSimilar((ItemStack) o);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.type, this.amount, this.durability, hasItemMeta() ? this.meta : null);
	}

	@Override
	public ItemStack clone() {
		return new ItemStack(this);
	}

	@Override
	public String toString() {
		String s = this.type + " x" + this.amount;
		if (this.durability != 0) s += " data " + this.durability;
		if (hasItemMeta() && this.meta.hasDisplayName()) s += " '" + ChatColor.stripColor(this.meta.getDisplayName()) + "'";
		if (hasItemMeta() && this.meta.hasEnchants()) s += " (glowing)";
		return s;
	}

	@Override
	public Map<String, Object> serialize() {
		// This is not Bukkit's layout. Amount and damage are always written and meta fields sit at
		// the top level, while Bukkit leaves out an amount of 1 and nests the meta under its own
		// key.
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("type", this.type.name());
		m.put("amount", this.amount);
		m.put("damage", (int) this.durability);
		if (hasItemMeta()) {
			if (this.meta.getDisplayName() != null) m.put("name", this.meta.getDisplayName());
			if (this.meta.getLore() != null) m.put("lore", this.meta.getLore());
			Map<String, Object> enchants = new LinkedHashMap<>();
			for (Map.Entry<Enchantment, Integer> e : this.meta.getEnchants().entrySet()) enchants.put(e.getKey().getName(), e.getValue());
			m.put("enchants", enchants);
			List<String> flags = new ArrayList<>();
			for (ItemFlag f : this.meta.getItemFlags()) flags.add(f.name());
			m.put("flags", flags);
		}
		return m;
	}

	@SuppressWarnings("unchecked")
	public static ItemStack deserialize(Map<String, Object> m) {
		// Amount and damage must be present, and serialize always writes them; Bukkit's
		// deserialize defaults a missing amount to 1 and damage to 0.
		ItemStack item = new ItemStack(Material.getMaterial((String) m.get("type")), ((Number) m.get("amount")).intValue(),
				((Number) m.get("damage")).shortValue());
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName((String) m.get("name"));
		meta.setLore((List<String>) m.get("lore"));
		if (m.get("enchants") instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) m.get("enchants")).entrySet()) {
				meta.addEnchant(Enchantment.getByName(e.getKey().toString()), ((Number) e.getValue()).intValue(), true);
			}
		}
		if (m.get("flags") instanceof List) {
			for (Object f : (List<?>) m.get("flags")) meta.addItemFlags(ItemFlag.valueOf(f.toString()));
		}
		item.setItemMeta(meta);
		return item;
	}
}
