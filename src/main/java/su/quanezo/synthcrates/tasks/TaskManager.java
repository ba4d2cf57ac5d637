/*
 * Keeps the single repeating block-effect task: start() schedules it first after 20 ticks and then
 * every 20, and stop() cancels it and clears the field.
 */
package su.quanezo.synthcrates.tasks;

import org.bukkit.scheduler.BukkitRunnable;

import su.quanezo.synthcrates.SynthCrates;
import su.quanezo.synthcrates.manager.objects.Crate;
import su.quanezo.synthcrates.manager.types.CrateEffectType;
import su.quanezo.synthcrates.manager.types.CrateType;
import su.quanezo.synthcrates.utils.Utils;

public class TaskManager {

	private SynthCrates plugin;
	private BukkitRunnable blockEffects;

	public TaskManager(SynthCrates plugin) {
		this.plugin = plugin;
	}

	/** Plays the BLOCK effect of every block crate once a second. */
	public void start() {
		this.blockEffects = new BukkitRunnable() {
			@Override
			public void run() {
				// The crate list is read on each run, so crates changed by a reload show within a
				// second.
				for (Crate c : plugin.getCrates().getCrates()) {
					if (c.getType() == CrateType.BLOCK_CRATE) {
						plugin.getCrates().playEffect(Utils.getCenter(c.getBlockLocation()), CrateEffectType.BLOCK, c);
					}
				}
			}
		};
		this.blockEffects.runTaskTimer(this.plugin, 20, 20);
	}

	public void stop() {
		// Makes stop() do nothing before start() or when it is called twice.
		if (this.blockEffects == null) return;
		this.blockEffects.cancel();
		this.blockEffects = null;
	}
}
