/*
 * Pairs a crate id with the end time of its cooldown; both are fixed at construction.
 */
package su.quanezo.synthcrates.manager.objects;

public class CrateCooldown {

	private String id;
	private long endTime;

	public CrateCooldown(String id, long endTime) {
		this.id = id;
		this.endTime = endTime;
	}

	public String getId() {
		return this.id;
	}

	public long getEndTime() {
		return this.endTime;
	}
}
