// Stand-in for Bukkit's ItemMeta (stubs/: not the real server): name, lore, enchantments and flags.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

public class ItemMeta implements Cloneable {

	private String name;
	private List<String> lore;
	private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
	private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);

	public boolean hasDisplayName() {
		return this.name != null && !this.name.isEmpty();
	}

	public String getDisplayName() {
		return this.name;
	}

	public void setDisplayName(String name) {
		this.name = name;
	}

	public boolean hasLore() {
		return this.lore != null && !this.lore.isEmpty();
	}

	public List<String> getLore() {
		return this.lore == null ? null : new ArrayList<>(this.lore);
	}

	public void setLore(List<String> lore) {
		this.lore = lore == null ? null : new ArrayList<>(lore);
	}

	public boolean hasEnchants() {
		return !this.enchants.isEmpty();
	}

	public Map<Enchantment, Integer> getEnchants() {
		return new LinkedHashMap<>(this.enchants);
	}

	/**
	 * The ignoreLevelRestriction argument is ignored here and any level is stored, unlike Bukkit,
	 * which refuses a level outside the enchantment's range unless that flag is set.
	 */
	public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
		return !Objects.equals(this.enchants.put(ench, level), level);
	}

	public boolean removeEnchant(Enchantment ench) {
		return this.enchants.remove(ench) != null;
	}

	public Set<ItemFlag> getItemFlags() {
		return EnumSet.copyOf(this.flags);
	}

	public void addItemFlags(ItemFlag... flags) {
		for (ItemFlag f : flags) this.flags.add(f);
	}

	public boolean isEmpty() {
		return !hasDisplayName() && !hasLore() && this.enchants.isEmpty() && this.flags.isEmpty();
	}

	@Override
	public ItemMeta clone() {
		ItemMeta m = new ItemMeta();
		m.name = this.name;
		m.setLore(this.lore);
		m.enchants = new LinkedHashMap<>(this.enchants);
		m.flags = EnumSet.noneOf(ItemFlag.class);
		m.flags.addAll(this.flags);
		return m;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ItemMeta)) return false;
		ItemMeta m = (ItemMeta) o;
		return (hasDisplayName() ? this.name.equals(m.name) : !m.hasDisplayName()) && (hasLore() ? this.lore.equals(m.lore) : !m.hasLore())
				&& this.enchants.equals(m.enchants) && this.flags.equals(m.flags);
	}

	@Override
	public int hashCode() {
		return Objects.hash(hasDisplayName() ? this.name : null, hasLore() ? this.lore : null, this.enchants, this.flags);
	}
}
