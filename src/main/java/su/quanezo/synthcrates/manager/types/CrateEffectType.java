/*
 * The moments a crate has an effect for; OPEN plays after an animation.
 */
package su.quanezo.synthcrates.manager.types;

public enum CrateEffectType {
	BLOCK, USE, OPEN
}
