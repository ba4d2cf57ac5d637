// Stand-in for Bukkit's PlayerTeleportEvent (stubs/: not the real server).
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerTeleportEvent extends PlayerEvent implements Cancellable {

	private final Location from;
	private final Location to;

	/**
	 * There is no teleport cause, and no setTo as Bukkit has.
	 */
	public PlayerTeleportEvent(Player player, Location from, Location to) {
		super(player);
		this.from = from;
		this.to = to;
	}

	public Location getFrom() {
		return this.from;
	}

	public Location getTo() {
		return this.to;
	}
}
