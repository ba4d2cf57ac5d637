// Stand-in for Bukkit's ConfigurationSection (stubs/: not the real server): dotted paths make
// nested sections, set(path, null) removes, the getters convert and default like Bukkit's.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.inventory.ItemStack;

public class ConfigurationSection {

	private final Map<String, Object> map = new LinkedHashMap<>();

	/** The values of this section, its subsections as sections. */
	public Map<String, Object> getValues(boolean deep) {
		// The deep flag is ignored. When it is true, Bukkit flattens nested values under dotted
		// keys; this copy always stays one level.
		return new LinkedHashMap<>(this.map);
	}

	public Object get(String path) {
		int i = path.indexOf('.');
		if (i < 0) return this.map.get(path);
		Object o = this.map.get(path.substring(0, i));
		return o instanceof ConfigurationSection ? ((ConfigurationSection) o).get(path.substring(i + 1)) : null;
	}

	public void set(String path, Object value) {
		int i = path.indexOf('.');
		if (i < 0) {
			if (value == null) {
				this.map.remove(path);
			} else {
				this.map.put(path, value);
			}
			return;
		}
		String key = path.substring(0, i);
		Object o = this.map.get(key);
		if (!(o instanceof ConfigurationSection)) {
			if (value == null) return;
			o = new ConfigurationSection();
			this.map.put(key, o);
		}
		((ConfigurationSection) o).set(path.substring(i + 1), value);
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<>();
		for (Map.Entry<String, Object> e : this.map.entrySet()) {
			keys.add(e.getKey());
			if (deep && e.getValue() instanceof ConfigurationSection) {
				for (String k : ((ConfigurationSection) e.getValue()).getKeys(true)) keys.add(e.getKey() + "." + k);
			}
		}
		return keys;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object o = get(path);
		return o instanceof ConfigurationSection ? (ConfigurationSection) o : null;
	}

	/** Any value's text, null when absent. */
	public String getString(String path) {
		Object o = get(path);
		return o == null ? null : o.toString();
	}

	public int getInt(String path) {
		return (int) number(path);
	}

	public double getDouble(String path) {
		return number(path);
	}

	public boolean getBoolean(String path) {
		Object o = get(path);
		return o instanceof Boolean && (Boolean) o;
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		Object o = get(path);
		if (o instanceof List) {
			// Bukkit keeps only strings and primitive wrappers from the list; here the text of any
			// non-null element is kept.
			for (Object e : (List<?>) o) {
				if (e != null) list.add(e.toString());
			}
		}
		return list;
	}

	public ItemStack getItemStack(String path) {
		Object o = get(path);
		return o instanceof ItemStack ? (ItemStack) o : null;
	}

	private double number(String path) {
		Object o = get(path);
		if (o instanceof Number) return ((Number) o).doubleValue();
		try {
			return o == null ? 0 : Double.parseDouble(o.toString());
		} catch (NumberFormatException ex) {
			return 0;
		}
	}
}
