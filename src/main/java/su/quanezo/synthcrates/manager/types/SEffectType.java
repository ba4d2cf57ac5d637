/*
 * The shapes EffectUtils.play draws a crate's particles in.
 */
package su.quanezo.synthcrates.manager.types;

public enum SEffectType {
	SIMPLE, HELIX, FIREWORK, BEACON
}
