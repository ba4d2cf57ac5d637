/*
 * Sub-types in the order the editor cycles them, wrapping from NONE to CSGO.
 */
package su.quanezo.synthcrates.manager.types;

public enum CrateSubType {
	CSGO, MYSTERY, ROULETTE, NONE
}
