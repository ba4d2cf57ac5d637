package su.quanezo.synthcrates.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import su.quanezo.synthcrates.config.Lang;

public class Utils {

	public static final Random r = new Random();

	/** A random number from min to max, both included (min when max is lower). */
	public static int randInt(int min, int max) {
		return min + r.nextInt(Math.max(1, max - min + 1));
	}

	/** Consecutive chunks of at most size elements; none for an empty list. */
	public static <T> List<List<T>> split(List<T> list, int size) {
		List<List<T>> chunks = new ArrayList<>();
		for (int i = 0; i < list.size(); i += size) {
			chunks.add(new ArrayList<>(list.subList(i, Math.min(i + size, list.size()))));
		}
		return chunks;
	}

	public static Location getCenter(Location loc) {
		return new Location(loc.getWorld(), loc.getBlockX() + 0.5, loc.getBlockY() + 0.5, loc.getBlockZ() + 0.5);
	}

	/** Builds one item from {MATERIAL, data}; data is 0 when missing. */
	public static ItemStack buildItem(String[] mat) {
		return new ItemStack(Material.getMaterial(mat[0]), 1, mat.length > 1 ? Short.parseShort(mat[1]) : 0);
	}

	/** The time left until endMillis, e.g. "1 h. 2 min. 3 sec.", leading zero parts left out. */
	public static String getTimeLeft(long endMillis) {
		long s = Math.max(0, (endMillis - System.currentTimeMillis() + 999) / 1000);
		long h = s / 3600, m = s / 60 % 60;
		return (h > 0 ? h + " " + Lang.Time_Hour.toMsg() + " " : "")
				+ (s >= 60 ? m + " " + Lang.Time_Min.toMsg() + " " : "")
				+ s % 60 + " " + Lang.Time_Sec.toMsg();
	}

	/** Gives item to p; what doesn't fit is dropped at the player. */
	public static void addItem(Player p, ItemStack item) {
		for (ItemStack left : p.getInventory().addItem(item).values()) {
			p.getWorld().dropItem(p.getLocation(), left);
		}
	}

	/** The names of the enum c, each in color, separated by sep + ", ". */
	public static String getEnums(Class<?> c, String color, String sep) {
		return Arrays.stream(c.getEnumConstants()).map(o -> color + ((Enum<?>) o).name()).collect(Collectors.joining(sep + ", "));
	}
}
