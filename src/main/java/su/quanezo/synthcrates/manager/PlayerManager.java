/*
 * Keeps crate users, one YAML file per user in the plugin's data folder, in a map keyed by
 * lower-cased id, with loading at setup, saving, deleting and case-insensitive lookup. Each file
 * holds a name and a keys section mapping crate ids to key counts. setup must run first, as the
 * map starts empty.
 */
package su.quanezo.synthcrates.manager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.bukkit.configuration.file.YamlConfiguration;

import su.quanezo.synthcrates.SynthCrates;
import su.quanezo.synthcrates.manager.objects.CrateUser;
import su.quanezo.synthcrates.utils.Files;

public class PlayerManager {

	private SynthCrates plugin;
	/**
	 * isExist and getUserByUUID lower-case their argument, while save and delete use getUUID as it
	 * is.
	 */
	private HashMap<String, CrateUser> users;

	public PlayerManager(SynthCrates plugin) {
		this.plugin = plugin;
		users = new HashMap<String, CrateUser>();
	}

	public void setup() {
		// Emptied first, so users whose files were deleted disappear after a reload.
		users.clear();
		for (String s : Files.getConfigs("data")) {
			CrateUser cu = loadFromConfig(s);
			users.put(cu.getUUID().toLowerCase(), cu);
		}
		plugin.getServer().getConsoleSender()
				.sendMessage("§7> §fUsers Loaded: §a" + users.size());
	}

	/**
	 * Builds a user from one file in the data folder. The id is the file name without ".yml". A
	 * file without a "keys" section, as save writes for a user with no keys, gives no keys.
	 */
	private CrateUser loadFromConfig(String fileName) {
		File f = new File(plugin.getDataFolder() + "/data/", fileName);
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(f);
		
		String id = fileName.replace(".yml", "");
		String name = cfg.getString("name");
		HashMap<String, Integer> keys = new HashMap<String, Integer>();
		if (!cfg.contains("keys"))
			return new CrateUser(id, name, keys);
		for (String crate : cfg.getConfigurationSection("keys").getKeys(false)) {
			// Crate ids are lower-cased so lookups by crate id can ignore case; a value that is
			// not a number reads as 0 through getInt.
			int key = cfg.getInt("keys." + crate);
			keys.put(crate.toLowerCase(), key);
		}
		
		CrateUser cu = new CrateUser(id, name, keys);
		
		return cu;
	}

	public void save(CrateUser cu) {
		File f = new File(plugin.getDataFolder() + "/data/", cu.getUUID() + ".yml");
		if (!f.exists()) {
			f.getParentFile().mkdirs();
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(f);
		cfg.set("name", cu.getName());
		// Each crate id becomes a path under keys, as in keys.<crate>: <count>, the layout
		// loadFromConfig reads back.
		for (String s : cu.getKeys().keySet()) {
			cfg.set("keys." + s, cu.getKeys().get(s));
		}
		

		try {
			cfg.save(f);
		} catch (IOException e) {
			e.printStackTrace();
		}
		users.put(cu.getUUID(), cu);
	}

	public void delete(CrateUser cu) {
		File f = new File(plugin.getDataFolder() + "/data/", cu.getUUID() + ".yml");
		if (!f.exists()) {
			return;
		}
		f.delete();
		users.remove(cu.getUUID());
	}

	public boolean isExist(String id) {
		return users.containsKey(id.toLowerCase());
	}

	public CrateUser getUserByUUID(String id) {
		return users.get(id.toLowerCase());
	}
}
