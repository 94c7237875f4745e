// Stand-in for Bukkit's metadata value; only its key is ever asked for.
package org.bukkit.metadata;

import org.bukkit.plugin.java.JavaPlugin;

public class FixedMetadataValue {
	public FixedMetadataValue(JavaPlugin owner, Object value) {
	}
}
