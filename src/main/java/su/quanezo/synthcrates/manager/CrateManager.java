/*
 * Keeps the server's crates in memory, each built from a YAML file in the plugin's crates folder
 * and keyed by its lowercased id, and writes edited crates back to those files. Opening goes
 * through preOpenCrate. It checks for a running animation, a cooldown and a key, then takes the
 * key and, for item crates, the crate item. It then either starts a timed delay or calls
 * openCrate, which plays the use effect, starts the animation chosen by the sub-type or hands out
 * rewards at once, and sets the cooldown. Keys are stored counts on the player's record for menu
 * crates and inventory items for other types, while cooldowns live only in memory per player name.
 * setup must run before any lookup, since it creates the crate map.
 */
package su.quanezo.synthcrates.manager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.util.Vector;

import su.quanezo.synthcrates.SynthCrates;
import su.quanezo.synthcrates.config.Lang;
import su.quanezo.synthcrates.hooks.Hook;
import su.quanezo.synthcrates.manager.objects.Crate;
import su.quanezo.synthcrates.manager.objects.CrateCooldown;
import su.quanezo.synthcrates.manager.objects.CrateEffect;
import su.quanezo.synthcrates.manager.objects.CrateReward;
import su.quanezo.synthcrates.manager.objects.CrateUser;
import su.quanezo.synthcrates.manager.objects.CrateUtils;
import su.quanezo.synthcrates.manager.types.CrateEffectType;
import su.quanezo.synthcrates.manager.types.CrateSubType;
import su.quanezo.synthcrates.manager.types.CrateType;
import su.quanezo.synthcrates.manager.types.SEffectType;
import su.quanezo.synthcrates.open.CSRoll;
import su.quanezo.synthcrates.open.Delay;
import su.quanezo.synthcrates.open.Mystery;
import su.quanezo.synthcrates.open.Roll;
import su.quanezo.synthcrates.utils.EffectUtils;
import su.quanezo.synthcrates.utils.ErrorLog;
import su.quanezo.synthcrates.utils.Files;
import su.quanezo.synthcrates.utils.Utils;

public class CrateManager {

	private SynthCrates					plugin;
	/**
	 * Crates by lowercased id; created only in setup, so it is null until setup runs, and save and
	 * delete update it in place.
	 */
	private HashMap<String, Crate>		crates;
	/**
	 * Per player name, the cooldowns on record; an expired one stays in the list until isCD or
	 * resetCD removes it.
	 */
	private HashMap<String, List<CrateCooldown>> cd;

	/**
	 * Each of these four maps holds players whose open delay or animation task is running;
	 * preOpenCrate refuses to open anything for a player found in any of them.
	 */
	public HashMap<Player, Delay>		delay;
	public HashMap<Player, Roll>		roll;
	public HashMap<Player, CSRoll>		csroll;
	public HashMap<Player, Mystery>		ms;

	/**
	 * Only the cooldown and animation maps are made here; the crate map waits for setup.
	 */
	public CrateManager(SynthCrates plugin) {
		this.plugin = plugin;
		cd = new HashMap<>();

		delay = new HashMap<>();
		roll = new HashMap<>();
		csroll = new HashMap<>();
		ms = new HashMap<>();
	}

	/**
	 * Builds a new map on each call, so a reload drops crates whose files are gone and replaces
	 * the rest with freshly read copies.
	 */
	public void setup() {
		crates = new HashMap<>();
		for (String s : Files.getConfigs("crates")) {
			Crate c;
			// A file that cannot be read is logged and skipped, so the other crates still load.
			try {
				c = loadFromConfig(s);
			} catch (RuntimeException ex) {
				ErrorLog.sendError(s, "-", "Crate not loaded! " + ex);
				continue;
			}
			// Stored under the lowercased id, which is how isExist and getCrateById look crates
			// up.
			crates.put(c.getId().toLowerCase(), c);

			// For a block crate with its hologram on while the hook is enabled, the hologram is
			// removed and then created again from the crate just loaded.
			if (c.getType() == CrateType.BLOCK_CRATE && c.isHolo() && Hook.HOLOGRAPHIC_DISPLAYS.isEnabled()) {
				plugin.getHM().getHD().remove(c);
				plugin.getHM().getHD().create(c);
			}
		}
		plugin.getServer().getConsoleSender().sendMessage("§7> §fCrates Loaded: §a" + crates.size());
	}

	/**
	 * Reads one crate file into a Crate, writing a few defaults back on the way; an exception
	 * thrown here reaches setup, which logs the file and skips it. For example, a file named
	 * gold.yml gets the id gold.
	 */
	private Crate loadFromConfig(String fileName) {
		File f = new File(plugin.getDataFolder() + "/crates/", fileName);
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(f);
		// These two paths are cleared and both Enchanted flags default to true when absent; the
		// save near the end writes the changed file back.
		cfg.set("Key.Enchants", null);
		cfg.set("Item.Enchants", null);
		if (!cfg.contains("Key.Enchanted"))
			cfg.set("Key.Enchanted", true);
		if (!cfg.contains("Item.Enchanted"))
			cfg.set("Item.Enchanted", true);
		
		String id = fileName.replace(".yml", "");
		String crateName = ChatColor.translateAlternateColorCodes('&', cfg.getString("Name"));
		CrateType type = CrateType.ITEM_CRATE;
		
		// An unknown Type falls back to ITEM_CRATE after logging; a missing key gives null, and
		// valueOf(null) throws NullPointerException, which is not caught here.
		try {
			type = CrateType.valueOf(cfg.getString("Type"));
		} catch (IllegalArgumentException ex) {
			ErrorLog.sendError(fileName, "Type", "Invalid crate type!");
		}
		
		CrateSubType stype = CrateSubType.CSGO;
		try {
			stype = CrateSubType.valueOf(cfg.getString("SubType"));
		} catch (IllegalArgumentException ex) {
			ErrorLog.sendError(fileName, "SubType", "Invalid crate type!");
		}
		
		boolean iskey = cfg.getBoolean("NeedKey");
		int cd = cfg.getInt("Cooldown");
		
		// A missing NpcId is set to -1 and the file is saved at once.
		if (!cfg.contains("NpcId")) {
			cfg.set("NpcId", -1);
			try {
				cfg.save(f);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		int npc = cfg.getInt("NpcId");
		
		// Materials are read as NAME:data, the form save writes, and the split parts go to
		// Utils.buildItem; an unknown name is reported to the console and replaced by CHEST.
		String[] mat = cfg.getString("Item.Material").split(":");
		String display = ChatColor.translateAlternateColorCodes('&', cfg.getString("Item.Display"));
		List<String> lore = new ArrayList<>();
		for (String s : cfg.getStringList("Item.Lore"))
			lore.add(ChatColor.translateAlternateColorCodes('&', s));

		Material m = Material.getMaterial(mat[0]);
		if (m == null) {
			plugin.getServer().getConsoleSender().sendMessage("§7[§c!§7] §cInvalid material §f" + mat[0] + "§c for crate §f" + id);
			m = Material.CHEST;
			mat[0] = m.name();
		}

		ItemStack item = Utils.buildItem(mat);
		ItemMeta meta = item.getItemMeta();
		// The added enchant is kept off the tooltip by the item flags set below, which add every
		// ItemFlag value.
		if (cfg.getBoolean("Item.Enchanted")) {
			meta.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
		}
		meta.setDisplayName(display);
		meta.setLore(lore);
		meta.addItemFlags(ItemFlag.values());
		item.setItemMeta(meta);

		mat = cfg.getString("Key.Material").split(":");
		display = ChatColor.translateAlternateColorCodes('&', cfg.getString("Key.Display"));
		lore = new ArrayList<>();
		for (String s : cfg.getStringList("Key.Lore"))
			lore.add(ChatColor.translateAlternateColorCodes('&', s));

		// An unknown key material falls back to TRIPWIRE_HOOK.
		m = Material.getMaterial(mat[0]);
		if (m == null) {
			plugin.getServer().getConsoleSender().sendMessage("§7[§c!§7] §cInvalid material §f" + mat[0] + "§c for crate key §f" + id);
			m = Material.TRIPWIRE_HOOK;
			mat[0] = m.name();
		}

		ItemStack key = Utils.buildItem(mat);
		meta = key.getItemMeta();
		if (cfg.getBoolean("Key.Enchanted")) {
			meta.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
		}
		meta.setDisplayName(display);
		meta.setLore(lore);
		meta.addItemFlags(ItemFlag.values());
		key.setItemMeta(meta);

		int delay = cfg.getInt("Item.OpenDelay");

		// Read as a serialized Location; when absent, the first loaded world at 0, 0, 0 is used.
		Location b_loc = (Location) cfg.get("Block.Location");
		if (b_loc == null) {
			b_loc = new Location(Bukkit.getWorlds().get(0), 0, 0, 0);
		}
		boolean push_use = cfg.getBoolean("Block.Pushback.Use");
		double push_x = cfg.getDouble("Block.Pushback.Modifiers.x");
		double push_y = cfg.getDouble("Block.Pushback.Modifiers.y");
		double push_z = cfg.getDouble("Block.Pushback.Modifiers.z");

		boolean holo_use = cfg.getBoolean("Block.Hologram.Use");
		List<String> holo_text = new ArrayList<>();
		for (String s : cfg.getStringList("Block.Hologram.Lines"))
			holo_text.add(ChatColor.translateAlternateColorCodes('&', s));

		String menu_id = cfg.getString("Menu.MenuID");
		String[] m_mat = cfg.getString("Menu.Item.Material").split(":");
		String m_display = ChatColor.translateAlternateColorCodes('&', cfg.getString("Menu.Item.Display"));
		List<String> m_lore = new ArrayList<>();
		for (String s : cfg.getStringList("Menu.Item.Lore"))
			m_lore.add(ChatColor.translateAlternateColorCodes('&', s));

		// An unknown menu material falls back to CHEST; unlike the crate item and key, the menu
		// item gets no enchant and no hidden flags.
		Material m_m = Material.getMaterial(m_mat[0]);
		if (m_m == null) {
			plugin.getServer().getConsoleSender().sendMessage("§7[§c!§7] §cInvalid material §f" + m_mat[0] + "§c for menu in crate §f" + id);
			m_m = Material.CHEST;
			m_mat[0] = m_m.name();
		}

		ItemStack m_item = Utils.buildItem(m_mat);
		ItemMeta m_meta = m_item.getItemMeta();
		m_meta.setDisplayName(m_display);
		m_meta.setLore(m_lore);
		m_item.setItemMeta(m_meta);
		// end menu

		double cost = cfg.getDouble("Menu.Cost");
		int slot = cfg.getInt("Menu.Slot");

		// Every effect type must have a valid Type entry; a missing or unknown one makes
		// SEffectType.valueOf throw, and setup then skips the whole file.
		HashMap<CrateEffectType, CrateEffect> effects = new HashMap<>();
		for (CrateEffectType cet : CrateEffectType.values()) {
			String path = "Effects." + cet.name() + ".";
			SEffectType set = SEffectType.valueOf(cfg.getString(path + "Type"));
			String pe = cfg.getString(path + "Particle");
			
			CrateEffect ce = new CrateEffect(set, pe, cfg.getString(path + "Sound"));
			effects.put(cet, ce);
		}

		boolean broadcast = cfg.getBoolean("Rewards.Broadcast.Use");
		String bc = ChatColor.translateAlternateColorCodes('&', cfg.getString("Rewards.Broadcast.Value"));
		int r_min = cfg.getInt("Rewards.Min");
		int r_max = cfg.getInt("Rewards.Max");
		HashMap<Integer, CrateReward> rewards = new HashMap<>();
		if (cfg.contains("Rewards.List")) {
			for (String o : cfg.getConfigurationSection("Rewards.List").getKeys(false)) {
				// Reward keys must be whole numbers; a non-numeric key throws NumberFormatException.
				// The map keys are renumbered from 0 in file order, as save writes them, so a gap
				// left in the file does not part the editor's positions from the keys.
				int i = Integer.parseInt(o);
				String path = "Rewards.List." + i + ".";
				double chance = cfg.getDouble(path + "chance");
				String name = ChatColor.translateAlternateColorCodes('&', cfg.getString(path + "name"));

				boolean item_b = cfg.getBoolean(path + "item.use");
				// The stored stack is copied into a new ItemStack.
				ItemStack ritem = new ItemStack(cfg.getItemStack(path + "item.stack"));

				boolean cmd_b = cfg.getBoolean(path + "cmd.use");
				String cmd = cfg.getString(path + "cmd.value");

				// Preview items take type, data, name and lore from the file; each lore line's %s
				// becomes the chance, so a chance of 12.5 shows as 12.5.
				Material pmat = Material.getMaterial(cfg.getString(path + "preview.stack.type"));
				short pdat = (short) cfg.getInt(path + "preview.stack.data");
				String pnam = ChatColor.translateAlternateColorCodes('&', cfg.getString(path + "preview.stack.name"));
				List<String> plor = new ArrayList<>();
				for (String s : cfg.getStringList(path + "preview.stack.lore"))
					plor.add(ChatColor.translateAlternateColorCodes('&', s.replace("%s", chance + "")));
				boolean en = cfg.getBoolean(path + "preview.stack.enchant");
				ItemStack preview = new ItemStack(pmat, 1, pdat);
				ItemMeta meta2 = preview.getItemMeta();
				meta2.setDisplayName(pnam);
				meta2.setLore(plor);
				// Unlike the crate item and key, the preview hides its flags only when it is
				// enchanted.
				if (en) {
					meta2.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
					meta2.addItemFlags(ItemFlag.values());
				}
				preview.setItemMeta(meta2);
				CrateReward cr = new CrateReward(chance, name, item_b, ritem, cmd_b, cmd, preview);
				rewards.put(rewards.size(), cr);
			}
		}

		// Writes the defaults and cleared paths from above back to the file; a failed write is
		// ignored and the crate still loads.
		try {
			cfg.save(f);
		} catch (IOException e) {
		}

		Crate c = new Crate(id, crateName, type, stype, iskey, cd, npc, item, key, delay, b_loc, push_use, push_x, push_y, push_z, holo_use, holo_text, menu_id, m_item, cost, slot, effects, broadcast,
				bc, r_min, r_max, rewards);
		return c;
	}

	/**
	 * Returns false without touching anything when a file for the lowercased id already exists.
	 * Otherwise it builds a crate of default values: no rewards, a five-second cooldown and one to
	 * three rewards per open. save then writes it and loads it into the map.
	 */
	public boolean create(String id) {
		id = id.toLowerCase();

		File f = new File(plugin.getDataFolder() + "/crates/", id + ".yml");
		if (f.exists())
			return false;
		f.getParentFile().mkdirs();
		// A failed create is only printed; save checks again and tries to create the file itself.
		try {
			f.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		String name = "§6New Crate";
		CrateType type = CrateType.ITEM_CRATE;
		CrateSubType stype = CrateSubType.CSGO;
		boolean iskey = false;
		int cd = 5;
		int npc = -1;

		ItemStack item = new ItemStack(Material.CHEST);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName("§6[Crate] §eNew Crate");
		meta.setLore(Arrays.asList("§7What's in the crate?"));
		item.setItemMeta(meta);

		ItemStack key = new ItemStack(Material.TRIPWIRE_HOOK);
		meta = key.getItemMeta();
		meta.setDisplayName("§6[Key] §eNew Crate");
		key.setItemMeta(meta);

		int delay = 0;

		Location b_loc = new Location(Bukkit.getWorlds().get(0), 0, 0, 0);
		boolean push_use = true;
		double push_x = 1;
		double push_y = 1;
		double push_z = 1;
		boolean holo_use = false;
		List<String> holo_text = Arrays.asList("§c§lMYSTERY CRATE", "§7Get the key at §cwww.server.example");

		String menu_id = "none";
		ItemStack menu_item = new ItemStack(Material.CHEST);
		meta = menu_item.getItemMeta();
		meta.setDisplayName("§d[Crate] §5New Crate");
		meta.setLore(Arrays.asList("§7You have: §a%s% key(s)§7!", "§7Crate cost: §6%cost%$"));
		menu_item.setItemMeta(meta);
		double cost = 0;
		int slot = 10;

		HashMap<CrateEffectType, CrateEffect> effects = new HashMap<>();
		effects.put(CrateEffectType.BLOCK, new CrateEffect(SEffectType.SIMPLE, "FLAME", Sound.BLOCK_WATER_AMBIENT.name()));
		effects.put(CrateEffectType.USE, new CrateEffect(SEffectType.HELIX, "CRIT_MAGIC", Sound.ENTITY_PLAYER_LEVELUP.name()));
		effects.put(CrateEffectType.OPEN, new CrateEffect(SEffectType.FIREWORK, "FLAME", Sound.ENTITY_FIREWORK_ROCKET_BLAST.name()));

		boolean broadcast = true;
		String bc = "%prefix%Player §6%p §fjust opened %crate% §fand got the reward(s): §6%reward%";
		int r_min = 1;
		int r_max = 3;
		HashMap<Integer, CrateReward> rewards = new HashMap<>();

		Crate c = new Crate(id, name, type, stype, iskey, cd, npc, item, key, delay, b_loc, push_use, push_x, push_y, push_z, holo_use, holo_text, menu_id, menu_item, cost, slot, effects, broadcast,
				bc, r_min, r_max, rewards);
		save(c);
		return true;
	}

	/**
	 * Writes every field of the crate into its file, keeping keys it does not set, then reads the
	 * file back with loadFromConfig and puts that new Crate in the map. The object passed in is
	 * therefore not the one stored afterwards. Values come back as the loader rebuilds them; for
	 * example, an enchanted item returns with the single hidden enchant.
	 */
	public void save(Crate c) {
		File f = new File(plugin.getDataFolder() + "/crates/", c.getId() + ".yml");
		if (!f.exists()) {
			f.getParentFile().mkdirs();
			try {
				f.createNewFile();
			} catch (IOException e) {
				return;
			}
		}

		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(f);
		cfg.set("Name", c.getName());
		cfg.set("Type", c.getType().name());
		cfg.set("SubType", c.getSubType().name());
		cfg.set("NeedKey", c.isKeyNeed());
		cfg.set("Cooldown", c.getCd());
		cfg.set("NpcId", c.getNpcId());

		// Written as NAME:data to match the split in loadFromConfig.
		cfg.set("Item.Material", c.getItem().getType().name() + ":" + c.getItem().getDurability());
		cfg.set("Item.Display", c.getItem().getItemMeta().getDisplayName());
		if (c.getItem().getItemMeta().getLore() != null) {
			cfg.set("Item.Lore", c.getItem().getItemMeta().getLore());
		} else {
			cfg.set("Item.Lore", new ArrayList<String>());
		}

		// True when the item carries any enchant, which the loader turns back into its one
		// enchant.
		cfg.set("Item.Enchanted", c.getItem().hasItemMeta() && c.getItem().getItemMeta().hasEnchants());
		cfg.set("Item.OpenDelay", c.getOpenDelay());

		cfg.set("Key.Material", c.getKey().getType().name() + ":" + c.getKey().getDurability());
		cfg.set("Key.Display", c.getKey().getItemMeta().getDisplayName());
		if (c.getKey().getItemMeta().getLore() != null) {
			cfg.set("Key.Lore", c.getKey().getItemMeta().getLore());
		} else {
			cfg.set("Key.Lore", new ArrayList<String>());
		}

		cfg.set("Key.Enchanted", c.getKey().hasItemMeta() && c.getKey().getItemMeta().hasEnchants());

		cfg.set("Block.Location", c.getBlockLocation());
		cfg.set("Block.Pushback.Use", c.isPushback());
		cfg.set("Block.Pushback.Modifiers.x", c.getPushX());
		cfg.set("Block.Pushback.Modifiers.y", c.getPushY());
		cfg.set("Block.Pushback.Modifiers.z", c.getPushZ());
		cfg.set("Block.Hologram.Use", c.isHolo());
		cfg.set("Block.Hologram.Lines", c.getHoloText());

		cfg.set("Menu.MenuID", c.getMenuID());
		cfg.set("Menu.Item.Material", c.getMenuItem().getType().name() + ":" + c.getMenuItem().getDurability());
		cfg.set("Menu.Item.Display", c.getMenuItem().getItemMeta().getDisplayName());

		if (c.getMenuItem().getItemMeta().getLore() != null) {
			cfg.set("Menu.Item.Lore", c.getMenuItem().getItemMeta().getLore());
		} else {
			cfg.set("Menu.Item.Lore", new ArrayList<String>());
		}
		cfg.set("Menu.Cost", c.getCost());
		cfg.set("Menu.Slot", c.getMenuSlot());

		for (CrateEffectType cet : c.getEffects().keySet()) {
			CrateEffect ce = c.getEffects().get(cet);
			cfg.set("Effects." + cet.name() + ".Type", ce.getType().name());
			cfg.set("Effects." + cet.name() + ".Particle", ce.getEffect());
			cfg.set("Effects." + cet.name() + ".Sound", ce.getSound());
		}

		cfg.set("Rewards.Broadcast.Use", c.isBroadcast());
		cfg.set("Rewards.Broadcast.Value", c.getBC());
		cfg.set("Rewards.Min", c.getMinRewards());
		cfg.set("Rewards.Max", c.getMaxRewards());
		// The list is cleared first so rewards removed from the crate do not linger, then
		// rewritten under keys 0, 1, 2 and on, in the order of the reward map's values.
		cfg.set("Rewards.List", null);
		int j = 0;
		for (CrateReward cr : c.getRewards().values()) {
			String path = "Rewards.List." + j + ".";
			cfg.set(path + "chance", cr.getChance());
			cfg.set(path + "name", cr.getName());

			cfg.set(path + "item.use", cr.isItemUsed());
			cfg.set(path + "item.stack", cr.getItem());

			cfg.set(path + "cmd.use", cr.isCmdUsed());
			cfg.set(path + "cmd.value", cr.getCmd());

			cfg.set(path + "preview.stack.type", cr.getPreview().getType().name());
			cfg.set(path + "preview.stack.data", cr.getPreview().getDurability());
			if (cr.getPreview().getItemMeta().hasDisplayName()) {
				cfg.set(path + "preview.stack.name", cr.getPreview().getItemMeta().getDisplayName());
			} else {
				// A preview without a display name is written with a placeholder name.
				cfg.set(path + "preview.stack.name", "§cChange me!");
			}

			if (cr.getPreview().getItemMeta().hasLore()) {
				cfg.set(path + "preview.stack.lore", cr.getPreview().getItemMeta().getLore());
			} else {
				cfg.set(path + "preview.stack.lore", Collections.emptyList());
			}

			cfg.set(path + "preview.stack.enchant", cr.getPreview().getItemMeta().hasEnchants());

			j++;
		}

		// The hologram is removed whenever the hook is enabled, then recreated only for a block
		// crate with its hologram on.
		if (Hook.HOLOGRAPHIC_DISPLAYS.isEnabled()) {
			plugin.getHM().getHD().remove(c);
			if (c.getType() == CrateType.BLOCK_CRATE && c.isHolo()) {
				plugin.getHM().getHD().create(c);
			}
		}

		try {
			cfg.save(f);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Reloading from disk makes the stored crate match exactly what the file now holds.
		c = loadFromConfig(f.getName());
		crates.put(c.getId().toLowerCase(), c);
	}
	
	/**
	 * Does nothing when the file is missing, leaving the map entry in place; otherwise it deletes
	 * the file, the hologram for a block crate that uses one, and the map entry.
	 */
	public void delete(Crate c) {
		File f = new File(plugin.getDataFolder() + "/crates/", c.getId() + ".yml");
		if (!f.exists())
			return;
		
		f.delete();
		if (c.getType() == CrateType.BLOCK_CRATE && c.isHolo() && Hook.HOLOGRAPHIC_DISPLAYS.isEnabled()) {
			plugin.getHM().getHD().remove(c);
		}
		crates.remove(c.getId().toLowerCase());
	}

	/**
	 * A menu crate counts as having a key when the player's record exists and holds more than zero
	 * keys for the crate id. Other types need at least one item similar to the key stack in the
	 * inventory, whatever its amount.
	 */
	public boolean hasKey(Player p, Crate c) {
		if (c.getType() == CrateType.MENU_CRATE) {
			String uuid = p.getUniqueId().toString();
			if (plugin.getPlayerManager().isExist(uuid)) {
				if (plugin.getPlayerManager().getUserByUUID(uuid).getCrateKeys(c.getId()) > 0)
					return true;
			}
		} else {
			ItemStack key = c.getKey();
			if (p.getInventory().containsAtLeast(key, 1))
				return true;
		}
		return false;
	}

	/**
	 * Compares with isSimilar against the key of every non-menu crate, so the amount of the item
	 * is ignored.
	 */
	public boolean isKey(ItemStack item) {
		for (Crate c : getCrates()) {
			if (c.getType() == CrateType.MENU_CRATE)
				continue;
			if (item.isSimilar(c.getKey()))
				return true;
		}
		return false;
	}

	/**
	 * For menu crates, returns false when the player has no record or no entry for the crate;
	 * otherwise it lowers the stored count by one and saves the record. The count itself is not
	 * checked here, so preOpenCrate calls hasKey first. For other types it removes items matching
	 * the key, as many as the key stack's amount, and returns true.
	 */
	public boolean takeKey(Player p, Crate c) {
		if (c.getType() == CrateType.MENU_CRATE) {
			if (!plugin.getPlayerManager().isExist(p.getUniqueId().toString())) {
				return false;
			}
			CrateUser cu = plugin.getPlayerManager().getUserByUUID(p.getUniqueId().toString());
			if (!cu.getKeys().containsKey(c.getId().toLowerCase())) {
				return false;
			}
			int i = cu.getCrateKeys(c.getId().toLowerCase());
			cu.getKeys().put(c.getId().toLowerCase(), i - 1);
			plugin.getPlayerManager().save(cu);
		} else {
			p.getInventory().removeItem(c.getKey());
		}
		return true;
	}

	/**
	 * For menu crates, makes a record when the player has none and adds the amount to the stored
	 * count, starting from the amount itself when there is no entry. For other types, a clone of
	 * the key gets the amount so the crate's own key stack keeps its amount.
	 */
	public void giveKey(Player p, Crate c, int amount) {
		if (c.getType() == CrateType.MENU_CRATE) {
			CrateUser cu = null;
			if (!plugin.getPlayerManager().isExist(p.getUniqueId().toString())) {
				cu = new CrateUser(p.getUniqueId().toString(), p.getName(), new HashMap<String, Integer>());
			} else {
				cu = plugin.getPlayerManager().getUserByUUID(p.getUniqueId().toString());
			}

			if (!cu.getKeys().containsKey(c.getId().toLowerCase())) {
				cu.getKeys().put(c.getId().toLowerCase(), amount);
			} else {
				int i = cu.getCrateKeys(c.getId().toLowerCase());
				cu.getKeys().put(c.getId().toLowerCase(), i + amount);
			}
			plugin.getPlayerManager().save(cu);
		} else {
			ItemStack key = c.getKey().clone();
			key.setAmount(amount);
			Utils.addItem(p, key);
		}
		p.sendMessage(Lang.Prefix.toMsg() + Lang.Crate_GetKey.toMsg().replace("%s%", amount + "").replace("%crate%", c.getName()));
	}
	
	/**
	 * Cloned for the same reason as in giveKey, so the crate's item keeps its amount.
	 */
	public void giveCrate(Player p, Crate c, int amount) {
		ItemStack ci = c.getItem().clone();
		ci.setAmount(amount);
		Utils.addItem(p, ci);
		p.sendMessage(Lang.Prefix.toMsg() + Lang.Crate_GetCrate.toMsg().replace("%s%", amount + "").replace("%crate%", c.getName()));
	}

	/** Tells whether the crate opened (or its open delay began), false when a check refused it. */
	public boolean preOpenCrate(Player p, Crate c) {
		// A player who already has an animation or open delay running cannot start another.
		if (delay.containsKey(p) || roll.containsKey(p) || ms.containsKey(p) || csroll.containsKey(p)) {
			p.sendMessage(Lang.Prefix.toMsg() + Lang.Crate_OpenWait.toMsg());
			return false;
		}
		
		// isCD sends the cooldown message itself when it refuses.
		if (isCD(p, c))
			return false;
		if (c.isKeyNeed()) {
			if (!hasKey(p, c)) {
				if (c.getType() == CrateType.BLOCK_CRATE && c.isPushback()) {
					// Pushes the player opposite to where they are looking, at 1.25 times the look
					// vector, scaled on each axis by the crate's modifiers.
					p.setVelocity(p.getEyeLocation().getDirection().multiply(-1.25D).multiply(new Vector(c.getPushX(), c.getPushY(), c.getPushZ())));
				}
				p.sendMessage(Lang.Prefix.toMsg() + Lang.Crate_NoKey.toMsg());
				return false;
			}
			// The key is taken before the crate item and before any animation starts; the return
			// value of takeKey is not used.
			takeKey(p, c);
		}
		
		// An item crate consumes its crate item; with an open delay, goDelay takes over and
		// openCrate is not called here.
		if (c.getType() == CrateType.ITEM_CRATE) {
			p.getInventory().removeItem(c.getItem());
			if (c.getOpenDelay() > 0) {
				goDelay(p, c, c.getItem());
				return true;
			}
		}

		openCrate(p, c);
		return true;
	}

	/**
	 * Makes no key, item or cooldown check; those belong to preOpenCrate. The cooldown is set as
	 * soon as the animation starts, not when it ends.
	 */
	public void openCrate(Player p, Crate c) {
		playEffect(p.getLocation(), CrateEffectType.USE, c);

		if (c.getSubType() == CrateSubType.CSGO) {
			goCS(p, c);
		} else if (c.getSubType() == CrateSubType.ROULETTE) {
			goRoulette(p, c);
		} else if (c.getSubType() == CrateSubType.MYSTERY) {
			goMystery(p, c);
		} else if (c.getSubType() == CrateSubType.NONE) {
			playEffect(p.getLocation(), CrateEffectType.OPEN, c);
			// Utils.randInt picks how many rewards to give between the crate's min and max, and
			// each one is drawn separately through getRandomReward.
			int i = Utils.randInt(c.getMinRewards(), c.getMaxRewards());
			for (int j = 0; j < i; j++) {
				CrateReward cr = getRandomReward(c);
				giveReward(p, cr, c);
			}
		}
		setCD(p, c);
	}

	/**
	 * Shows the rewards' preview items in a 54-slot inventory. Up to 45 fit on a page in slots 0
	 * to 44, and the bottom row is black panes with back at 45, exit at 49 and next at 53.
	 */
	public void openPreview(Player p, Crate c, int page) {
		// Page numbers start at 1, so zero or less shows the first page.
		if (page < 1)
			page = 1;

		List<CrateReward> list = new ArrayList<>(c.getRewards().values());
		// pages is the number of chunks Utils.split returns for 45 per page.
		int pages = Utils.split(list, 45).size();
		// A page past the last shows the last.
		if (page > pages)
			page = Math.max(1, pages);

		// With no rewards, pages is 0 and page becomes 1, so the inventory shows only the bottom
		// row and exit; neither arrow condition holds.
		if (pages < 1) {
			list = new ArrayList<>();
		} else {
			list = Utils.split(list, 45).get(page - 1);
		}

		// The title is the uncoloured crate name and the page, for example Gold Crate 2.
		String iname = ChatColor.stripColor(c.getName() + " " + page);
		Inventory inv = Bukkit.createInventory(null, 54, iname);

		ItemStack filler = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
		for (int i = 45; i < 54; i++) {
			inv.setItem(i, filler);
		}

		int i = 0;
		for (CrateReward cr : list) {
			inv.setItem(i, cr.getPreview());
			i++;
		}

		// Next is shown only when a later page exists.
		if (page < pages) {
			ItemStack next = new ItemStack(Material.ARROW);
			ItemMeta meta = next.getItemMeta();
			meta.setDisplayName(Lang.Crate_Preview_Next.toMsg());
			next.setItemMeta(meta);
			inv.setItem(53, next);
		}

		if (page > 1) {
			ItemStack back = new ItemStack(Material.ARROW);
			ItemMeta meta = back.getItemMeta();
			meta.setDisplayName(Lang.Crate_Preview_Back.toMsg());
			back.setItemMeta(meta);
			inv.setItem(45, back);
		}

		ItemStack exit = new ItemStack(Material.RED_STAINED_GLASS_PANE);
		ItemMeta meta = exit.getItemMeta();
		meta.setDisplayName(Lang.Crate_Preview_Exit.toMsg());
		exit.setItemMeta(meta);
		inv.setItem(49, exit);

		p.openInventory(inv);
	}

	/**
	 * Tells the player and optionally broadcasts, then gives the item and runs the command, each
	 * only when that part of the reward is enabled.
	 */
	public void giveReward(Player p, CrateReward cr, Crate c) {
		p.sendMessage(Lang.Prefix.toMsg() + Lang.Crate_Open.toMsg().replace("%reward%", cr.getName()));
		if (c.isBroadcast()) {
			// %prefix% is replaced before %p; the other order would turn %prefix% into the player
			// name followed by refix%.
			Bukkit.broadcastMessage(c.getBC().replace("%crate%", c.getName()).replace("%reward%", cr.getName()).replace("%prefix%", Lang.Prefix.toMsg()).replace("%p", p.getName()));
		}
		if (cr.isItemUsed()) {
			// Utils.addItem is passed the reward's stored stack itself.
			Utils.addItem(p, cr.getItem());
		}
		if (cr.isCmdUsed()) {
			// The command runs as the console, with %p replaced by the player name.
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cr.getCmd().replace("%p", p.getName()));
		}
	}

	/**
	 * Plays the particle effect for the given moment at loc, then the sound unless its name is
	 * empty or NONE.
	 */
	public void playEffect(Location loc, CrateEffectType cet, Crate c) {
		CrateEffect ce = c.getEffects().get(cet);

		EffectUtils.play(ce.getType(), ce, loc);

		if (ce.getSound().isEmpty() || ce.getSound().equalsIgnoreCase("NONE"))
			return;

		try {
			// The name is upper-cased before lookup at volume and pitch 1; an unknown sound name
			// throws IllegalArgumentException, which is ignored, so the opening goes on without
			// sound.
			loc.getWorld().playSound(loc, Sound.valueOf(ce.getSound().toUpperCase()), 1.0F, 1.0F);
		} catch (IllegalArgumentException e) {
		}
	}

	public CrateReward getRandomReward(Crate c) {
		return c.getRandom();
	}

	// COOLDOWNS

	public void setCD(Player p, Crate c) {
		// Any earlier entry for this crate is removed first. A cooldown of zero or less leaves no
		// entry; a cooldown of 5 gives an end time 5000 ms after now.
		resetCD(p, c);

		int i = c.getCd();
		if (i <= 0)
			return;

		long end = System.currentTimeMillis() + 1000L * i;
		CrateCooldown cc = new CrateCooldown(c.getId(), end);
		List<CrateCooldown> list = cd.get(p.getName());
		if (list == null)
			list = new ArrayList<>();
		list.add(cc);
		cd.put(p.getName(), list);
	}

	/**
	 * Only the first entry for the crate is checked. A running one sends the time left and returns
	 * true; an expired one is removed and false is returned.
	 */
	public boolean isCD(Player p, Crate c) {
		if (!cd.containsKey(p.getName()))
			return false;

		for (CrateCooldown cc : cd.get(p.getName())) {
			if (cc.getId().equals(c.getId())) {
				if (System.currentTimeMillis() < cc.getEndTime()) {
					p.sendMessage(Lang.Prefix.toMsg() + Lang.Crate_Cooldown.toMsg().replace("%s", Utils.getTimeLeft(cc.getEndTime())));
					return true;
				}
				resetCD(p, c);
				break;
			}
		}
		return false;
	}

	/**
	 * Removes the first entry for this crate and stops at once, so the list is not iterated
	 * further after being changed.
	 */
	public void resetCD(Player p, Crate c) {
		if (!cd.containsKey(p.getName()))
			return;

		for (CrateCooldown cc : cd.get(p.getName())) {
			if (cc.getId().equals(c.getId())) {
				cd.get(p.getName()).remove(cc);
				break;
			}
		}
	}

	// GETTERS - SETTERS

	public boolean isExist(String id) {
		// Lookups lowercase the id, matching how crates are stored.
		return crates.containsKey(id.toLowerCase());
	}

	public Crate getCrateById(String id) {
		return crates.get(id.toLowerCase());
	}

	/**
	 * Returns the map's live values view, which changes when crates are saved, deleted or
	 * reloaded.
	 */
	public Collection<Crate> getCrates() {
		return crates.values();
	}

	// CRATE OPEN EFFECTS

	public void goDelay(Player p, Crate c, ItemStack item) {
		// Worked example with an open delay of 4: pers = 20.0 / 4 = 5.0 and step = 20 / 5.0 = 4.0,
		// so the task repeats every 4 ticks. preOpenCrate only calls this when the delay is above
		// 0.
		double pers = 20.0 / c.getOpenDelay();
		// Dividing 20 by 20.0 / delay gives back about the open delay as a tick count; the int
		// casts below drop any fraction.
		double step = 20 / pers;

		Delay d = new Delay(plugin, p, c, item, (int) step);
		// The task starts right away and repeats every step ticks; its entry in delay is what
		// keeps preOpenCrate from starting another open.
		d.runTaskTimer(plugin, 0, (int) step);
		delay.put(p, d);
	}

	/**
	 * Opens the roulette inventory and starts its task after 5 ticks, repeating every 2; the entry
	 * in roll blocks further opens while it is there.
	 */
	public void goRoulette(Player p, Crate c) {
		Inventory inv = CrateUtils.getRoulette(c);

		p.openInventory(inv);
		Roll r = new Roll(plugin, p, inv, c);
		r.runTaskTimer(plugin, 5, 2);
		roll.put(p, r);
	}

	/**
	 * Same schedule as goRoulette, tracked in csroll.
	 */
	public void goCS(Player p, Crate c) {
		Inventory inv = CrateUtils.getCS(c);

		p.openInventory(inv);
		CSRoll r = new CSRoll(plugin, p, inv, c);
		r.runTaskTimer(plugin, 5, 2);
		csroll.put(p, r);
	}

	/**
	 * Same schedule as goRoulette, tracked in ms.
	 */
	public void goMystery(Player p, Crate c) {
		Inventory inv = CrateUtils.getMystery(c);

		p.openInventory(inv);
		Mystery m = new Mystery(plugin, p, inv, c);
		m.runTaskTimer(plugin, 5, 2);
		ms.put(p, m);
	}

}
