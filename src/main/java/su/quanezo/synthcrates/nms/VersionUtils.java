package su.quanezo.synthcrates.nms;

import org.bukkit.Bukkit;

public class VersionUtils {

	public enum Version {
		v1_13
	}

	private Version version;
	private NMS nms;

	/**
	 * @return false when the server version (e.g. "1.13.2-R0.1-SNAPSHOT") is not supported
	 */
	public boolean setup() {
		if (!Bukkit.getBukkitVersion().matches("1\\.13(\\D.*)?")) return false;
		this.version = Version.v1_13;
		this.nms = new NMS();
		return true;
	}

	public Version getVersion() {
		return this.version;
	}

	public NMS getNMS() {
		return this.nms;
	}
}
