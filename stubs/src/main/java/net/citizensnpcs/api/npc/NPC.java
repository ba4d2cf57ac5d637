// Stand-in for Citizens' NPC (stubs/: not the real Citizens): just its id.
package net.citizensnpcs.api.npc;

public class NPC {

	private final int id;

	public NPC(int id) {
		this.id = id;
	}

	public int getId() {
		return this.id;
	}
}
