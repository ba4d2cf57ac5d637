package su.quanezo.synthcrates.open;

import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitRunnable;

import su.quanezo.synthcrates.SynthCrates;
import su.quanezo.synthcrates.manager.objects.Crate;
import su.quanezo.synthcrates.manager.objects.CrateReward;
import su.quanezo.synthcrates.manager.types.CrateEffectType;

/**
 * Common part of the opening animations: STEPS steps, further apart as they go (72 runs), the last
 * one held for a second, then the reward picked at the start is given (83 runs, about 8 seconds at
 * one run every 2 ticks).
 */
abstract class Anim extends BukkitRunnable {

	static final int STEPS = 30;

	SynthCrates plugin;
	Player p;
	Inventory inv;
	Crate c;
	CrateReward reward;
	private Map<Player, ?> map;
	private int step;
	private int wait;

	Anim(SynthCrates plugin, Player p, Inventory inv, Crate c, Map<Player, ?> map) {
		this.plugin = plugin;
		this.p = p;
		this.inv = inv;
		this.c = c;
		this.map = map;
		this.reward = plugin.getCrates().getRandomReward(c);
	}

	/** Shows step 1..STEPS; the last one must show the reward. */
	abstract void show(int step);

	@Override
	public void run() {
		if (this.wait-- > 0) return;
		if (this.step < STEPS) {
			this.show(++this.step);
			// The last frame, showing the reward, stays up for 10 runs (a second) before it is given.
			this.wait = this.step < STEPS ? this.step / 8 : 10;
			return;
		}

		this.plugin.getCrates().giveReward(this.p, this.reward, this.c);
		this.plugin.getCrates().playEffect(this.p.getLocation(), CrateEffectType.OPEN, this.c);
		this.map.remove(this.p);
		this.cancel();
		this.p.closeInventory();
	}
}
