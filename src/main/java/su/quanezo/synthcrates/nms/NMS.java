package su.quanezo.synthcrates.nms;

import org.bukkit.entity.Player;

/**
 * Version-dependent calls; 1.13 has them all in the Bukkit API.
 */
public class NMS {

	public void sendTitles(Player p, String title, String sub, int fadeIn, int stay, int fadeOut) {
		p.sendTitle(title, sub, fadeIn, stay, fadeOut);
	}
}
