// Stand-in for Bukkit's PluginDescriptionFile (stubs/: not the real server): what plugin.yml says.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

	private final String name;
	private final String version;
	private final String main;
	private final List<String> authors = new ArrayList<>();
	private final Set<String> commands;
	private final Map<String, String> permissions = new HashMap<>();

	public PluginDescriptionFile(String name, String version, String main) {
		this.name = name;
		this.version = version;
		this.main = main;
		this.commands = Collections.emptySet();
	}

	@SuppressWarnings("unchecked")
	public PluginDescriptionFile(InputStream in) {
		Map<String, Object> m = new Yaml().load(in);
		// A missing name, version or main becomes the text "null" here, unlike Bukkit, which
		// throws InvalidDescriptionException for it.
		this.name = String.valueOf(m.get("name"));
		this.version = String.valueOf(m.get("version"));
		this.main = String.valueOf(m.get("main"));
		if (m.get("author") != null) this.authors.add(m.get("author").toString());
		if (m.get("authors") instanceof List) this.authors.addAll((List<String>) m.get("authors"));
		this.commands = m.get("commands") instanceof Map ? ((Map<String, Object>) m.get("commands")).keySet() : Collections.emptySet();
		if (m.get("permissions") instanceof Map) {
			for (Map.Entry<String, Object> e : ((Map<String, Object>) m.get("permissions")).entrySet()) {
				Object def = e.getValue() instanceof Map ? ((Map<String, Object>) e.getValue()).get("default") : null;
				this.permissions.put(e.getKey().toLowerCase(), def == null ? "op" : def.toString().toLowerCase());
			}
		}
	}

	public String getName() {
		return this.name;
	}

	public String getVersion() {
		return this.version;
	}

	public String getMain() {
		return this.main;
	}

	public List<String> getAuthors() {
		return this.authors;
	}

	public Set<String> getCommands() {
		return this.commands;
	}

	/** Each permission's default: true, false, op or not op. */
	public Map<String, String> getPermissionDefaults() {
		return this.permissions;
	}
}
