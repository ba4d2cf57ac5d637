// Stand-in for Bukkit's BukkitRunnable (stubs/: not the real server).
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

	private BukkitTask task;

	public synchronized BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
		if (this.task != null) throw new IllegalStateException("Already scheduled as " + this.task.getTaskId());
		this.task = Bukkit.getScheduler().runTaskTimer(plugin, this, delay, period);
		return this.task;
	}

	public synchronized BukkitTask runTaskLater(Plugin plugin, long delay) {
		// Bukkit calls the scheduler's runTaskLater here; this stub instead goes through
		// runTaskTimer with period zero.
		return runTaskTimer(plugin, delay, 0);
	}

	public synchronized void cancel() {
		if (this.task == null) throw new IllegalStateException("Not scheduled yet");
		this.task.cancel();
	}

	public synchronized boolean isCancelled() {
		if (this.task == null) throw new IllegalStateException("Not scheduled yet");
		return this.task.isCancelled();
	}

	public synchronized int getTaskId() {
		if (this.task == null) throw new IllegalStateException("Not scheduled yet");
		return this.task.getTaskId();
	}
}
