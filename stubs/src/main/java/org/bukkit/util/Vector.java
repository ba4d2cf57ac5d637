// Stand-in for Bukkit's Vector (stubs/: not the real server).
package org.bukkit.util;

public class Vector {

	private final double x;
	private final double y;
	private final double z;

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * Gives a new vector, unlike Bukkit, which scales this one in place and returns it.
	 */
	public Vector multiply(double m) {
		return new Vector(this.x * m, this.y * m, this.z * m);
	}

	public Vector multiply(Vector v) {
		return new Vector(this.x * v.x, this.y * v.y, this.z * v.z);
	}

	@Override
	public String toString() {
		return String.format(java.util.Locale.ROOT, "%.2f,%.2f,%.2f", this.x, this.y, this.z);
	}
}
