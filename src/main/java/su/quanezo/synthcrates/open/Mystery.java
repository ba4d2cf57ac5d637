package su.quanezo.synthcrates.open;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

import su.quanezo.synthcrates.SynthCrates;
import su.quanezo.synthcrates.manager.objects.Crate;

/**
 * Shows a random preview in slot 13 each step, the reward at the last.
 */
public class Mystery extends Anim {

	public Mystery(SynthCrates plugin, Player p, Inventory inv, Crate c) {
		super(plugin, p, inv, c, plugin.getCrates().ms);
	}

	@Override
	void show(int step) {
		this.inv.setItem(13, (step == STEPS ? this.reward : this.c.getRandom()).getPreview());
	}
}
