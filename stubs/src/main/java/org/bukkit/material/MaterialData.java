// Stand-in for Bukkit's MaterialData (stubs/: not the real server): an item's type and data value.
package org.bukkit.material;

import org.bukkit.Material;

public class MaterialData {

	private final Material type;
	private final byte data;

	public MaterialData(Material type, byte data) {
		this.type = type;
		this.data = data;
	}

	public Material getItemType() {
		return this.type;
	}

	public byte getData() {
		return this.data;
	}
}
