// Stand-in for Citizens' NPCClickEvent (stubs/: not the real Citizens).
package net.citizensnpcs.api.event;

import net.citizensnpcs.api.npc.NPC;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * Extends Event directly, unlike Citizens, where NPCEvent sits between.
 */
public abstract class NPCClickEvent extends Event implements Cancellable {

	private final NPC npc;
	private final Player clicker;

	protected NPCClickEvent(NPC npc, Player clicker) {
		this.npc = npc;
		this.clicker = clicker;
	}

	public NPC getNPC() {
		return this.npc;
	}

	public Player getClicker() {
		return this.clicker;
	}
}
