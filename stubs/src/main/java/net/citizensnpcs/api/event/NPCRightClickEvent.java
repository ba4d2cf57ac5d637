// Stand-in for Citizens' NPCRightClickEvent (stubs/: not the real Citizens).
package net.citizensnpcs.api.event;

import net.citizensnpcs.api.npc.NPC;

import org.bukkit.entity.Player;

public class NPCRightClickEvent extends NPCClickEvent {

	public NPCRightClickEvent(NPC npc, Player clicker) {
		super(npc, clicker);
	}
}
