package su.quanezo.synthcrates.manager.objects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import su.quanezo.synthcrates.config.Lang;
import su.quanezo.synthcrates.utils.Utils;

/**
 * The 27-slot inventories the opening animations run in. The crate must have a reward.
 */
public class CrateUtils {

	/** Up to 7 previews in slots 10..16 (a random pick when there are more). */
	public static Inventory getRoulette(Crate c) {
		Inventory inv = frame(Lang.Titles_Roulette);
		List<CrateReward> list = new ArrayList<>(c.getRewards().values());
		Collections.shuffle(list, Utils.r);
		for (int i = 0; i < list.size() && i < 7; i++) {
			inv.setItem(10 + i, list.get(i).getPreview());
		}
		return inv;
	}

	/** The middle row scrolls; slots 4 and 22 mark its middle slot 13. */
	public static Inventory getCS(Crate c) {
		Inventory inv = frame(Lang.Titles_CSGO);
		inv.setItem(4, new ItemStack(Material.LIME_STAINED_GLASS_PANE));
		inv.setItem(22, new ItemStack(Material.LIME_STAINED_GLASS_PANE));
		for (int i = 9; i < 18; i++) {
			inv.setItem(i, c.getRandom().getPreview());
		}
		return inv;
	}

	public static Inventory getMystery(Crate c) {
		Inventory inv = frame(Lang.Titles_Mystery);
		inv.setItem(13, c.getRandom().getPreview());
		return inv;
	}

	private static Inventory frame(Lang title) {
		Inventory inv = Bukkit.createInventory(null, 27, title.toMsg());
		for (int i = 0; i < 27; i++) {
			inv.setItem(i, new ItemStack(Material.BLACK_STAINED_GLASS_PANE));
		}
		return inv;
	}
}
