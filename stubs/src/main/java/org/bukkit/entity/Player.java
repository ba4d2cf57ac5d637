// Stand-in for Bukkit's Player (stubs/: not the real server). Ops have every permission, other
// players those that a plug-in's plugin.yml gives by default. What the player sees is printed.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.Vector;

public class Player implements CommandSender, OfflinePlayer, InventoryHolder {

	private final Server server;
	private final String name;
	private final boolean op;
	private final PlayerInventory inventory = new PlayerInventory(this);
	private Location location;
	private Location target;
	private GameMode mode = GameMode.SURVIVAL;
	private boolean sneaking;
	private Inventory open;
	private ItemStack cursor;
	private Vector velocity;

	public Player(Server server, String name, boolean op, Location location) {
		this.server = server;
		this.name = name;
		this.op = op;
		this.location = location;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + this.name).getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public void sendMessage(String message) {
		this.server.print("[to " + this.name + "] " + message);
	}

	public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
		this.server.print("[title " + this.name + "] " + title + " | " + subtitle);
	}

	public boolean isOp() {
		return this.op;
	}

	@Override
	public boolean hasPermission(String permission) {
		// Permission attachments are not modelled. The first plug-in whose plugin.yml lists the
		// node decides by its default, and an unlisted node is false.
		if (this.op) return true;
		for (Plugin p : this.server.getPluginManager().getPlugins()) {
			String def = p.getDescription().getPermissionDefaults().get(permission.toLowerCase());
			if (def != null) return def.equals("true") || def.equals("not op");
		}
		return false;
	}

	public World getWorld() {
		return this.location.getWorld();
	}

	public Location getLocation() {
		return this.location.clone();
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public Location getEyeLocation() {
		// The eyes are always a fixed 1.62 up, whether or not the player is sneaking.
		return getLocation().add(0, 1.62, 0);
	}

	public void setVelocity(Vector velocity) {
		this.velocity = velocity;
		this.server.print("[pushed " + this.name + "] " + velocity);
	}

	public Vector getVelocity() {
		// This is null until setVelocity is called; Bukkit gives the entity's current motion.
		return this.velocity;
	}

	public GameMode getGameMode() {
		return this.mode;
	}

	public void setGameMode(GameMode mode) {
		this.mode = mode;
	}

	public boolean isSneaking() {
		return this.sneaking;
	}

	public void setSneaking(boolean sneaking) {
		this.sneaking = sneaking;
	}

	/** The block set with look, else the air at the player's eyes. */
	public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
		// The transparent set and maxDistance are ignored; Bukkit traces a line from the eyes
		// instead.
		return getWorld().getBlockAt(this.target != null ? this.target : getEyeLocation());
	}

	public void setTargetBlock(Location target) {
		this.target = target;
	}

	public PlayerInventory getInventory() {
		return this.inventory;
	}

	public ItemStack getItemOnCursor() {
		return this.cursor;
	}

	public void setItemOnCursor(ItemStack item) {
		this.cursor = item;
	}

	/** The inventory the player looks into, null for their own. */
	public Inventory getOpenInventory() {
		return this.open;
	}

	public void openInventory(Inventory inventory) {
		InventoryOpenEvent e = new InventoryOpenEvent(this, inventory);
		this.server.getPluginManager().callEvent(e);
		if (!e.isCancelled()) this.open = inventory;
	}

	public void closeInventory() {
		// Closing fires no InventoryCloseEvent, unlike Bukkit.
		this.open = null;
	}
}
