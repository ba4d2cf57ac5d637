/*
 * Loads chest menus from YAML files in the plugin's menu folder into a map keyed by lower-cased
 * id, writes them back, deletes them and opens them for players. The menu id is the file name
 * without .yml. Each file holds Title, Size and an Items section whose entries carry Material,
 * Display, Lore and Slots in the forms save writes. setup must run before lookups, since the map
 * starts empty.
 */
package su.quanezo.synthcrates.manager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import su.quanezo.synthcrates.SynthCrates;
import su.quanezo.synthcrates.config.Lang;
import su.quanezo.synthcrates.manager.objects.CrateMenu;
import su.quanezo.synthcrates.manager.objects.CrateMenuItem;
import su.quanezo.synthcrates.utils.ErrorLog;
import su.quanezo.synthcrates.utils.Files;

public class MenuManager {

	private SynthCrates plugin;
	/**
	 * Menus by lower-cased id; every lookup lowercases its argument, so ids match ignoring case.
	 */
	private HashMap<String, CrateMenu> menus;
	
	public MenuManager(SynthCrates plugin) {
		this.plugin = plugin;
		menus = new HashMap<String, CrateMenu>();
	}
	
	public void setup() {
		// Emptied first, so menus whose files were deleted disappear after a reload.
		menus.clear();
		for (String s : Files.getConfigs("menu")) {
			CrateMenu m = loadFromConfig(s);
			menus.put(m.getId().toLowerCase(), m);
		}
		plugin.getServer().getConsoleSender().sendMessage("§7> §fMenus Loaded: §a" + menus.size());
	}
	
	private CrateMenu loadFromConfig(String fileName) {
		File f = new File(plugin.getDataFolder() + "/menu/", fileName);
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(f);
		
		String id = fileName.replace(".yml", "");
		String title = ChatColor.translateAlternateColorCodes('&', cfg.getString("Title"));
		int size = cfg.getInt("Size");
		
		Set<CrateMenuItem> items = new HashSet<CrateMenuItem>();
		
		for (String o : cfg.getConfigurationSection("Items").getKeys(false)) {
			String path = "Items." + o + ".";
			
			// Material is read as NAME:data:amount, the form save writes; for example STONE:1:5
			// gives 5 stone with damage value 1. All three parts are required, since mat[1] and
			// mat[2] are read without a length check.
			String[] mat = cfg.getString(path + "Material").split(":");
			String disp = ChatColor.translateAlternateColorCodes('&', cfg.getString(path + "Display"));
			List<String> lore = new ArrayList<String>();
			for (String s : cfg.getStringList(path + "Lore")) {
				lore.add(ChatColor.translateAlternateColorCodes('&', s));
			}
			
			// An unknown name is reported to the console and replaced by STONE, so one bad entry
			// does not stop the menu from loading.
			Material m = Material.getMaterial(mat[0]);
			if (m == null) {
				plugin.getServer().getConsoleSender().sendMessage("§7[§c!§7] §cInvalid material §f" + mat[0] + "§c in menu §f" + id);
				m = Material.STONE;
			}
			
			
			ItemStack it = new ItemStack(m, Integer.parseInt(mat[2]), (short) Integer.parseInt(mat[1]));
			ItemMeta meta = it.getItemMeta();
			meta.setDisplayName(disp);
			meta.setLore(lore);
			it.setItemMeta(meta);
			
			String arr = cfg.getString(path + "Slots");
			
			// Slots may be written as a list such as [10, 11,12]; removing the brackets and
			// whitespace leaves 10,11,12, which splits into three slots. The trailing comma save
			// writes, as in [10,11,12,], adds no extra part because split drops trailing empty
			// strings.
			arr = arr.replaceAll("\\[", "");
			arr = arr.replaceAll("\\]", "");
			arr = arr.replaceAll("\\s", "");
			String[] slotParts = arr.split(",");

			int[] results = new int[slotParts.length];

			for (int i = 0; i < slotParts.length; i++) {
				// An entry that is not a number is logged, and its slot stays at the array default
				// of 0.
				try {
					results[i] = Integer.parseInt(slotParts[i]);
				} catch (NumberFormatException nfe) {
					ErrorLog.sendError(fileName, path, "Invalid Integer Number!");
				}
			}
			CrateMenuItem cmi = new CrateMenuItem(it, results);
			items.add(cmi);
		}
		CrateMenu cm = new CrateMenu(id, title, size, items);
		return cm;
	}
	
	public void save(CrateMenu cm) {
		File f = new File(plugin.getDataFolder() + "/menu/", cm.getId() + ".yml");
		// The folder and file are created when missing, so a new menu can be saved before its file
		// exists.
		if (!f.exists()) {
			f.getParentFile().mkdirs();
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(f);
		cfg.set("Title", cm.getTitle());
		cfg.set("Size", cm.getSize());
		// Items are cleared, then renumbered Item_0, Item_1 and so on, in set iteration order, on
		// every save, so removed or differently named items do not come back on a reload.
		cfg.set("Items", null);
		int i = 0;
		for (CrateMenuItem cmi : cm.getItems()) {
			// Written in the same NAME:data:amount form loadFromConfig parses.
			cfg.set("Items.Item_" + i + ".Material", cmi.getItem().getType().name() + ":" + cmi.getItem().getData().getData() + ":" + cmi.getItem().getAmount());
			cfg.set("Items.Item_" + i + ".Display", cmi.getItem().getItemMeta().getDisplayName());
			cfg.set("Items.Item_" + i + ".Lore", cmi.getItem().getItemMeta().getLore());
			
			// Builds [a,b,] with a comma after each slot, which loadFromConfig reads back as the
			// same slots.
			String k = "[";
			for (int slot : cmi.getSlots()) {
				k += slot + ",";
			}
			k += "]";
			cfg.set("Items.Item_" + i + ".Slots", k);
			
			i++;
		}
		
		try {
			cfg.save(f);
		} catch (IOException e) {
			e.printStackTrace();
		}
		menus.put(cm.getId().toLowerCase(), cm);
	}
	
	public void delete(CrateMenu cm) {
		File f = new File(plugin.getDataFolder() + "/menu/", cm.getId() + ".yml");
		if (!f.exists()) {
			return;
		}
		f.delete();
		menus.remove(cm.getId().toLowerCase());
	}
	
	public void openMenu(Player p, String id) {
		if (!isExist(id)) {
			p.sendMessage(Lang.Prefix.toMsg() + Lang.Menu_Invalid.toMsg().replace("%s%", id));
			return;
		}
		// A copy is built because build adds each matching crate's item to the menu's own item
		// set; building the cached menu would keep those entries and add more on every open.
		CrateMenu cm = new CrateMenu(getMenuById(id));
		Inventory inv = cm.build(p);
		p.openInventory(inv);
		p.sendMessage(Lang.Prefix.toMsg() + Lang.Menu_Open.toMsg().replace("%s%", id));
	}
	
	public boolean isExist(String id) {
		return menus.containsKey(id.toLowerCase());
	}
	
	public CrateMenu getMenuById(String id) {
		return menus.get(id.toLowerCase());
	}
	
	/**
	 * The map's live values view, so it reflects later setup, save and delete calls.
	 */
	public Collection<CrateMenu> getMenus() {
		return menus.values();
	}
}
