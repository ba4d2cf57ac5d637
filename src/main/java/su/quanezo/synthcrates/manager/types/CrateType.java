/*
 * The three crate kinds; only BLOCK_CRATE gets the timed block effect.
 */
package su.quanezo.synthcrates.manager.types;

public enum CrateType {
	ITEM_CRATE, BLOCK_CRATE, MENU_CRATE
}
