/*
 * Runs as a repeating task during a crate's opening delay: each run re-sends a title with a
 * 20-segment bar, and the twentieth run leaves the delay map and opens the crate. stop() ends it
 * early, returns the item and reports the cancel.
 */
package su.quanezo.synthcrates.open;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

import su.quanezo.synthcrates.SynthCrates;
import su.quanezo.synthcrates.config.Config;
import su.quanezo.synthcrates.config.Lang;
import su.quanezo.synthcrates.manager.objects.Crate;
import su.quanezo.synthcrates.utils.Utils;

/**
 * Fills a 20-segment title bar, one segment each run (every step ticks), then opens the crate.
 */
public class Delay extends BukkitRunnable {

	private SynthCrates plugin;
	private Player p;
	private Crate c;
	private ItemStack item;
	private int step;
	private int done;

	public Delay(SynthCrates plugin, Player p, Crate c, ItemStack item, int step) {
		this.plugin = plugin;
		this.p = p;
		this.c = c;
		this.item = item;
		this.step = step;
	}

	@Override
	public void run() {
		this.done++;
		Config cfg = this.plugin.getCFG();
		StringBuilder bar = new StringBuilder(cfg.bar_c1);
		for (int i = 0; i < 20; i++) {
			// bar_c2 is inserted once, before segment done, so the first done segments keep
			// bar_c1: run 5 gives 5 and 15, and run 20 never inserts it.
			if (i == this.done) bar.append(cfg.bar_c2);
			bar.append(cfg.bar_s);
		}
		this.plugin.getNMS().sendTitles(this.p, Lang.Crate_OpenDelay.toMsg(), bar.toString(), 0, this.step + 5, 0);
		if (this.done < 20) return;

		this.cancel();
		this.plugin.getCrates().delay.remove(this.p);
		this.plugin.getCrates().openCrate(this.p, this.c);
	}

	/** Stops the delay and gives back the item it was started with. */
	public void stop() {
		this.cancel();
		this.plugin.getCrates().delay.remove(this.p);
		Utils.addItem(this.p, this.item);
		this.p.sendMessage(Lang.Prefix.toMsg() + Lang.Crate_Cancelled.toMsg());
	}
}
