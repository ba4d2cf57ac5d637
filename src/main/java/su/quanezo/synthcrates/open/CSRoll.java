package su.quanezo.synthcrates.open;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

import su.quanezo.synthcrates.SynthCrates;
import su.quanezo.synthcrates.manager.objects.Crate;

/**
 * Scrolls the middle row one slot left a step, past the marked slot 13.
 */
public class CSRoll extends Anim {

	public CSRoll(SynthCrates plugin, Player p, Inventory inv, Crate c) {
		super(plugin, p, inv, c, plugin.getCrates().csroll);
	}

	@Override
	void show(int step) {
		for (int i = 9; i < 17; i++) {
			this.inv.setItem(i, this.inv.getItem(i + 1));
		}
		// Fed in at slot 17 four steps before the end, the reward stops on slot 13.
		this.inv.setItem(17, (step == STEPS - 4 ? this.reward : this.c.getRandom()).getPreview());
	}
}
