// Stand-in for Holographic Displays' Hologram (stubs/: not the real plug-in): text lines at a
// location, kept in memory; creation, lines and removal are printed.
package com.gmail.filoghost.holographicdisplays.api;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class Hologram {

	private final Location location;
	private final List<String> lines = new ArrayList<>();

	Hologram(Location location) {
		this.location = location;
	}

	public Location getLocation() {
		return this.location;
	}

	public void appendTextLine(String text) {
		this.lines.add(text);
		Bukkit.getServer().print("[hologram line] " + text);
	}

	public int size() {
		return this.lines.size();
	}

	public void delete() {
		HologramsAPI.HOLOGRAMS.values().forEach(list -> list.remove(this));
		Bukkit.getServer().print("[hologram removed] " + this.location);
	}
}
