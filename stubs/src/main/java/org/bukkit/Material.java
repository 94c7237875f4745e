// Stand-in for Bukkit's materials; the ordinal is the item id.
package org.bukkit;

public enum Material {
	AIR
}
