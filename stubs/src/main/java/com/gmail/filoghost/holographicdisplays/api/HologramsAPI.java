// Stand-in for Holographic Displays' HologramsAPI (stubs/: not the real plug-in).
package com.gmail.filoghost.holographicdisplays.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

public final class HologramsAPI {

	static final Map<Plugin, List<Hologram>> HOLOGRAMS = new HashMap<>();

	private HologramsAPI() {
	}

	/**
	 * Unlike Holographic Displays, this stub prints each created hologram to the server log.
	 */
	public static Hologram createHologram(Plugin plugin, Location location) {
		Hologram h = new Hologram(location);
		HOLOGRAMS.computeIfAbsent(plugin, p -> new ArrayList<>()).add(h);
		Bukkit.getServer().print("[hologram created] " + location);
		return h;
	}

	public static Collection<Hologram> getHolograms(Plugin plugin) {
		return new ArrayList<>(HOLOGRAMS.getOrDefault(plugin, new ArrayList<>()));
	}
}
