/*
 * Lists the optional server plugins by name, each with a shared on/off flag that starts false and
 * is changed only by enable() and disable().
 */
package su.quanezo.synthcrates.hooks;

public enum Hook {

	VAULT("Vault"),
	CITIZENS("Citizens"),
	HOLOGRAPHIC_DISPLAYS("HolographicDisplays");

	private String pluginName;
	private boolean enabled;

	Hook(String pluginName) {
		this.pluginName = pluginName;
	}

	public String getPluginName() {
		return this.pluginName;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public void enable() {
		this.enabled = true;
	}

	public void disable() {
		this.enabled = false;
	}
}
