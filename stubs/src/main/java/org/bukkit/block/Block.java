// Stand-in for Bukkit's Block (stubs/: not the real server): a view of one position of a world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {

	private final World world;
	private final int x;
	private final int y;
	private final int z;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return this.world;
	}

	public Material getType() {
		return this.world.getType(this.x, this.y, this.z);
	}

	public void setType(Material type) {
		this.world.setType(this.x, this.y, this.z, type);
	}

	public Location getLocation() {
		return new Location(this.world, this.x, this.y, this.z);
	}
}
