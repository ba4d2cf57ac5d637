// Stand-in for Bukkit's BukkitScheduler (stubs/: not the real server): tasks run on tick(), a delay
// of 0 or 1 meaning the next tick, a period of 0 running once.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

	private final Server server;
	private final List<BukkitTask> tasks = new ArrayList<>();
	private long tick;
	private int ids;

	public BukkitScheduler(Server server) {
		this.server = server;
	}

	public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		BukkitTask t = new BukkitTask(++this.ids, plugin, task, this.tick + Math.max(1, delay), period);
		this.tasks.add(t);
		return t;
	}

	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
		return runTaskTimer(plugin, task, delay, 0);
	}

	public void cancelTask(int id) {
		for (BukkitTask t : this.tasks) {
			if (t.id == id) t.cancel();
		}
	}

	public void cancelTasks(Plugin plugin) {
		for (BukkitTask t : this.tasks) {
			if (t.owner == plugin) t.cancel();
		}
	}

	public void tick() {
		this.tick++;
		for (BukkitTask t : new ArrayList<>(this.tasks)) {
			if (t.cancelled || t.nextRun > this.tick) continue;
			// Only a RuntimeException is caught and printed here; Bukkit's scheduler logs any
			// Throwable a task throws and goes on.
			try {
				t.runnable.run();
			} catch (RuntimeException ex) {
				this.server.printError("Task #" + t.id + " for " + t.owner.getName() + " generated an exception", ex);
			}
			if (t.period > 0) {
				t.nextRun += t.period;
			} else {
				t.cancel();
			}
		}
		this.tasks.removeIf(t -> t.cancelled);
	}
}
