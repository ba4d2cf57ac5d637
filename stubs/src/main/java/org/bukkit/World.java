// Stand-in for Bukkit's World (stubs/: not the real server): blocks are AIR until set; sounds,
// particles and dropped items are printed.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public class World {

	private final Server server;
	private final String name;
	private final Map<String, Material> blocks = new HashMap<>();

	public World(Server server, String name) {
		this.server = server;
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}

	public Block getBlockAt(Location loc) {
		return getBlockAt(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ());
	}

	public Material getType(int x, int y, int z) {
		return this.blocks.getOrDefault(x + " " + y + " " + z, Material.AIR);
	}

	public void setType(int x, int y, int z, Material type) {
		this.blocks.put(x + " " + y + " " + z, type);
	}

	public void playSound(Location loc, Sound sound, float volume, float pitch) {
		this.server.print("[sound] " + sound.name() + " at " + at(loc));
	}

	/**
	 * Offsets and extra are ignored here; nothing spawns, and the call only prints.
	 */
	public void spawnParticle(Particle particle, Location loc, int count, double offX, double offY, double offZ, double extra) {
		this.server.print("[particle] " + particle.name() + " x" + count + " at " + at(loc));
	}

	/**
	 * Bukkit returns the dropped Item entity; this stub returns nothing and only prints the stack.
	 */
	public void dropItem(Location loc, ItemStack item) {
		this.server.print("[dropped] " + item + " at " + at(loc));
	}

	private static String at(Location l) {
		return String.format(java.util.Locale.ROOT, "%.2f %.2f %.2f", l.getX(), l.getY(), l.getZ());
	}
}
