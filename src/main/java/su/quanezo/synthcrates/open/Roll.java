package su.quanezo.synthcrates.open;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import su.quanezo.synthcrates.SynthCrates;
import su.quanezo.synthcrates.manager.objects.Crate;
import su.quanezo.synthcrates.utils.Utils;

/**
 * Moves a glowing highlight along the previews CrateUtils.getRoulette laid out from slot 10 and
 * stops it on the reward.
 */
public class Roll extends Anim {

	private ItemStack[] items;
	private int target = -1;
	private int last = -1;

	public Roll(SynthCrates plugin, Player p, Inventory inv, Crate c) {
		super(plugin, p, inv, c, plugin.getCrates().roll);
		this.items = new ItemStack[Math.min(7, c.getRewards().size())];
		for (int i = 0; i < this.items.length; i++) {
			this.items[i] = inv.getItem(10 + i);
			if (this.target < 0 && this.reward.getPreview().isSimilar(this.items[i])) this.target = i;
		}
		// A reward left out of the layout takes a random place in it.
		if (this.target < 0) {
			this.target = Utils.r.nextInt(this.items.length);
			this.items[this.target] = this.reward.getPreview();
			inv.setItem(10 + this.target, this.items[this.target]);
		}
	}

	@Override
	void show(int step) {
		if (this.last >= 0) this.inv.setItem(10 + this.last, this.items[this.last]);
		// Counted back from the target, so the last step lands on it.
		this.last = Math.floorMod(this.target - STEPS + step, this.items.length);
		ItemStack glow = this.items[this.last].clone();
		ItemMeta meta = glow.getItemMeta();
		meta.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
		meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		glow.setItemMeta(meta);
		this.inv.setItem(10 + this.last, glow);
	}
}
