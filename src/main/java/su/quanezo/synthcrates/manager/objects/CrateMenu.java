/*
 * Describes a chest menu by id, title, size and a set of slot items, and turns it into a Bukkit
 * inventory for one player. build first adds an entry for each matching crate, filling in its cost
 * and the player's key count, then places every item in all its slots. Since build grows the item
 * set, callers build from a copy made by the copy constructor.
 */
package su.quanezo.synthcrates.manager.objects;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import su.quanezo.synthcrates.SynthCrates;
import su.quanezo.synthcrates.manager.types.CrateType;

/**
 * A chest menu with fixed items. When built, it also holds one entry per menu-type crate of this
 * menu.
 */
public class CrateMenu {

	private String id;
	private String title;
	private int size;
	private Set<CrateMenuItem> items;

	public CrateMenu(String id, String title, int size, Set<CrateMenuItem> items) {
		setId(id);
		setTitle(title);
		setSize(size);
		setItems(items);
	}
	
	/**
	 * Copies each CrateMenuItem into a new set, so items added to the copy leave the source's set
	 * unchanged.
	 */
	public CrateMenu(CrateMenu cm) {
		setId(cm.getId());
		setTitle(cm.getTitle());
		setSize(cm.getSize());
		Set<CrateMenuItem> set = new HashSet<CrateMenuItem>();
		for (CrateMenuItem cmi : cm.getItems()) {
			set.add(new CrateMenuItem(cmi));
		}
		setItems(set);
	}
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public int getSize() {
		return size;
	}
	
	public void setSize(int size) {
		this.size = size;
	}
	
	public Set<CrateMenuItem> getItems() {
		return items;
	}
	
	public void setItems(Set<CrateMenuItem> items) {
		this.items = items;
	}
	
	public void addItem(ItemStack item, int[] slots) {
		CrateMenuItem cmi = new CrateMenuItem(item, slots);
		this.getItems().add(cmi);
	}
	
	public Inventory build(Player p) {
		Inventory inv = Bukkit.createInventory(null, getSize(), getTitle());
		
		for (Crate c : SynthCrates.instance.getCrates().getCrates()) {
			// Only menu crates whose menu id equals this menu's id, ignoring case, are shown.
			if (c.getType() != CrateType.MENU_CRATE || !getId().equalsIgnoreCase(c.getMenuID())) continue;
			
			int i = 0;
			// A player with no stored user shows 0 keys.
			if (SynthCrates.instance.getPlayerManager().isExist(p.getUniqueId().toString())) {
				i = SynthCrates.instance.getPlayerManager().getUserByUUID(p.getUniqueId().toString()).getCrateKeys(c.getId());
			}
			ItemStack item = c.getMenuItem();
			ItemMeta meta = item.getItemMeta();
			List<String> lore = new ArrayList<String>();
			for (String s : meta.getLore()) {
				// %cost% becomes the crate's cost and %s% the player's key count; with cost 100.0
				// and 3 keys, "Cost: %cost%, keys: %s%" turns into "Cost: 100.0, keys: 3".
				lore.add(s.replace("%cost%", c.getCost() + "").replace("%s%", i + ""));
			}
			meta.setLore(lore);
			item.setItemMeta(meta);
			this.addItem(item, new int[] {c.getMenuSlot()});
		}
		
		// Items are placed in set order, so where two items share a slot the later one replaces
		// the earlier.
		for (CrateMenuItem cmi : this.getItems()) {
			ItemStack item = cmi.getItem();
			for (int slot : cmi.getSlots()) {
				inv.setItem(slot, item);
			}
		}
		return inv;
	}
}
