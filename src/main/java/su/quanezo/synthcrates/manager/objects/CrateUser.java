/*
 * Holds a player's uuid, name and key counts per crate; getKeys() hands out the map itself, so
 * editing it edits the user.
 */
package su.quanezo.synthcrates.manager.objects;

import java.util.HashMap;

public class CrateUser {

	private String uuid;
	private String name;
	/** Crate id (lower-cased) to key count. */
	private HashMap<String, Integer> keys;

	public CrateUser(String uuid, String name, HashMap<String, Integer> keys) {
		this.uuid = uuid;
		this.name = name;
		this.keys = keys;
	}

	public String getUUID() {
		return this.uuid;
	}

	public String getName() {
		return this.name;
	}

	public HashMap<String, Integer> getKeys() {
		return this.keys;
	}

	public int getCrateKeys(String crateId) {
		// Lower-cases the id to match the stored keys, so "Stored" reads the entry "stored"; a
		// crate with no entry counts as 0.
		Integer i = this.keys.get(crateId.toLowerCase());
		return i == null ? 0 : i;
	}
}
