// Stand-in for Bukkit's ConfigurationSerializable (stubs/: not the real server): a class that is
// saved as a map under "==" with its class name, and read back by its static deserialize(Map).
package org.bukkit.configuration.serialization;

import java.util.Map;

public interface ConfigurationSerializable {

	Map<String, Object> serialize();
}
