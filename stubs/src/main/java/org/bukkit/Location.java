// Stand-in for Bukkit's Location (stubs/: not the real server).
package org.bukkit;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.util.Vector;

public class Location implements Cloneable, ConfigurationSerializable {

	private World world;
	private double x;
	private double y;
	private double z;
	private float yaw;
	private float pitch;

	public Location(World world, double x, double y, double z) {
		this(world, x, y, z, 0, 0);
	}

	public Location(World world, double x, double y, double z, float yaw, float pitch) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public World getWorld() {
		return this.world;
	}

	public double getX() {
		return this.x;
	}

	public double getY() {
		return this.y;
	}

	public double getZ() {
		return this.z;
	}

	public int getBlockX() {
		return (int) Math.floor(this.x);
	}

	public int getBlockY() {
		return (int) Math.floor(this.y);
	}

	public int getBlockZ() {
		return (int) Math.floor(this.z);
	}

	public float getYaw() {
		return this.yaw;
	}

	public float getPitch() {
		return this.pitch;
	}

	public Block getBlock() {
		return this.world.getBlockAt(this);
	}

	public Location add(double x, double y, double z) {
		this.x += x;
		this.y += y;
		this.z += z;
		return this;
	}

	/** The unit vector the yaw and pitch look along. */
	public Vector getDirection() {
		double ry = Math.toRadians(this.yaw), rp = Math.toRadians(this.pitch);
		return new Vector(-Math.sin(ry) * Math.cos(rp), -Math.sin(rp), Math.cos(ry) * Math.cos(rp));
	}

	@Override
	public Location clone() {
		return new Location(this.world, this.x, this.y, this.z, this.yaw, this.pitch);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Location)) return false;
		Location l = (Location) o;
		// Bukkit compares the coordinates by their bit patterns. Here == is used, so 0.0 equals
		// -0.0 and a NaN coordinate never equals anything, unlike Bukkit.
		return this.world == l.world && this.x == l.x && this.y == l.y && this.z == l.z && this.yaw == l.yaw && this.pitch == l.pitch;
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(this.world, this.x, this.y, this.z, this.yaw, this.pitch);
	}

	@Override
	public String toString() {
		// Bukkit prints Location{world=..., x=..., ...}. This stub prints the world name and the
		// coordinates, for example "world 7.5 66.0 7.5", or "?" when there is no world. That text
		// is what the hologram log lines show.
		return (this.world == null ? "?" : this.world.getName()) + " " + this.x + " " + this.y + " " + this.z;
	}

	@Override
	public Map<String, Object> serialize() {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("world", this.world.getName());
		m.put("x", this.x);
		m.put("y", this.y);
		m.put("z", this.z);
		m.put("yaw", (double) this.yaw);
		m.put("pitch", (double) this.pitch);
		return m;
	}

	public static Location deserialize(Map<String, Object> m) {
		return new Location(Bukkit.getWorld((String) m.get("world")), ((Number) m.get("x")).doubleValue(), ((Number) m.get("y")).doubleValue(),
				((Number) m.get("z")).doubleValue(), ((Number) m.get("yaw")).floatValue(), ((Number) m.get("pitch")).floatValue());
	}
}
