package su.quanezo.synthcrates.manager.objects;

import su.quanezo.synthcrates.manager.types.SEffectType;

/**
 * The effect is a Particle name; the sound a Sound name, "" or NONE for none.
 */
public class CrateEffect {

	private SEffectType type;
	private String effect;
	private String sound;

	public CrateEffect(SEffectType type, String effect, String sound) {
		this.type = type;
		this.effect = effect;
		this.sound = sound;
	}

	public SEffectType getType() {
		return this.type;
	}

	public void setType(SEffectType type) {
		this.type = type;
	}

	public String getEffect() {
		return this.effect;
	}

	public void setEffect(String effect) {
		this.effect = effect;
	}

	public String getSound() {
		return this.sound;
	}

	public void setSound(String sound) {
		this.sound = sound;
	}
}
