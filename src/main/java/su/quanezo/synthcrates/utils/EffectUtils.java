package su.quanezo.synthcrates.utils;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;

import su.quanezo.synthcrates.manager.objects.CrateEffect;
import su.quanezo.synthcrates.manager.types.SEffectType;

public class EffectUtils {

	/**
	 * Spawns the particle of ce in the shape of type at loc. An unknown particle, or one that
	 * needs extra data, plays nothing.
	 */
	public static void play(SEffectType type, CrateEffect ce, Location loc) {
		World w = loc.getWorld();
		try {
			Particle pa = Particle.valueOf(String.valueOf(ce.getEffect()).toUpperCase());
			switch (type) {
			case SIMPLE:
				w.spawnParticle(pa, loc, 10, 0.3, 0.3, 0.3, 0.01);
				break;
			case HELIX:
				// Two turns rising 2 blocks.
				for (int i = 0; i < 16; i++) {
					double a = i * Math.PI / 4;
					w.spawnParticle(pa, loc.clone().add(Math.cos(a) * 0.7, i * 0.125, Math.sin(a) * 0.7), 1, 0, 0, 0, 0);
				}
				break;
			case BEACON:
				for (int i = 0; i < 8; i++) {
					w.spawnParticle(pa, loc.clone().add(0, i * 0.4, 0), 1, 0, 0, 0, 0);
				}
				break;
			case FIREWORK:
				// Points spread evenly over a sphere of radius 1, a block above loc.
				for (int i = 0; i < 14; i++) {
					double y = 1 - (i + 0.5) / 7, r = Math.sqrt(1 - y * y), a = i * 2.4;
					w.spawnParticle(pa, loc.clone().add(Math.cos(a) * r, 1 + y, Math.sin(a) * r), 1, 0, 0, 0, 0);
				}
			}
		} catch (IllegalArgumentException e) {
		}
	}
}
