// Stand-in for Bukkit's Event (stubs/: not the real server). The cancelled flag lives here; the
// events that Bukkit lets cancel implement Cancellable.
package org.bukkit.event;

public abstract class Event {

	private boolean cancelled;

	public boolean isCancelled() {
		return this.cancelled;
	}

	public void setCancelled(boolean cancel) {
		this.cancelled = cancel;
	}

	public String getEventName() {
		return getClass().getSimpleName();
	}
}
