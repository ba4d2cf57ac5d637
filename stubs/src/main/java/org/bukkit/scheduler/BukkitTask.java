// Stand-in for Bukkit's BukkitTask (stubs/: not the real server): one scheduled runnable.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public class BukkitTask {

	final int id;
	final Plugin owner;
	final Runnable runnable;
	final long period;
	long nextRun;
	boolean cancelled;

	BukkitTask(int id, Plugin owner, Runnable runnable, long nextRun, long period) {
		this.id = id;
		this.owner = owner;
		this.runnable = runnable;
		this.nextRun = nextRun;
		this.period = period;
	}

	public int getTaskId() {
		return this.id;
	}

	public Plugin getOwner() {
		return this.owner;
	}

	public boolean isCancelled() {
		return this.cancelled;
	}

	/**
	 * Only flags the task; Bukkit's cancel also unschedules it.
	 */
	public void cancel() {
		this.cancelled = true;
	}
}
