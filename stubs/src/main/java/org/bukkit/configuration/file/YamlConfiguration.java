// Stand-in for Bukkit's YamlConfiguration (stubs/: not the real server), on SnakeYAML. Serializable
// objects (Location, ItemStack) are written as maps under "==" with their class name.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	/** An empty configuration when the file is missing or can't be read. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration cfg = new YamlConfiguration();
		if (!file.exists()) return cfg;
		try (Reader r = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			Object o = new Yaml().load(r);
			if (o instanceof Map) fill(cfg, (Map<?, ?>) o);
		} catch (IOException | RuntimeException ex) {
			// A failing object partway through leaves the keys read before it in the section.
			// Bukkit parses the whole file before filling, so its section stays empty.
			Bukkit.getServer().printError("Cannot load " + file, ex);
		}
		return cfg;
	}

	@Override
	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		options.setWidth(4096);
		if (file.getParentFile() != null) file.getParentFile().mkdirs();
		try (Writer w = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(toYaml(this), w);
		}
	}

	private static void fill(ConfigurationSection section, Map<?, ?> map) {
		for (Map.Entry<?, ?> e : map.entrySet()) {
			section.set(String.valueOf(e.getKey()), fromYaml(e.getValue()));
		}
	}

	private static Object fromYaml(Object o) {
		if (o instanceof Map) {
			Map<?, ?> m = (Map<?, ?>) o;
			if (m.containsKey("==")) {
				try {
					// Only a static deserialize(Map) on a class named in full is tried. Bukkit
					// also tries valueOf(Map), a Map constructor and registered aliases.
					return Class.forName((String) m.get("==")).getMethod("deserialize", Map.class).invoke(null, m);
				} catch (ReflectiveOperationException ex) {
					throw new IllegalArgumentException("Cannot read " + m.get("=="), ex);
				}
			}
			ConfigurationSection section = new ConfigurationSection();
			fill(section, m);
			return section;
		}
		if (o instanceof List) {
			List<Object> list = new ArrayList<>();
			for (Object e : (List<?>) o) list.add(fromYaml(e));
			return list;
		}
		return o;
	}

	private static Object toYaml(Object o) {
		if (o instanceof ConfigurationSection || o instanceof ConfigurationSerializable) {
			Map<String, Object> m = new LinkedHashMap<>();
			if (o instanceof ConfigurationSerializable) {
				m.put("==", o.getClass().getName());
			}
			Map<String, Object> values = o instanceof ConfigurationSection ? ((ConfigurationSection) o).getValues(false) : ((ConfigurationSerializable) o).serialize();
			for (Map.Entry<String, Object> e : values.entrySet()) m.put(e.getKey(), toYaml(e.getValue()));
			return m;
		}
		if (o instanceof List) {
			List<Object> list = new ArrayList<>();
			for (Object e : (List<?>) o) list.add(toYaml(e));
			return list;
		}
		return o;
	}
}
