// Stand-in for Bukkit's join event; NpcSpawn reads nothing from it.
package org.bukkit.event.player;

public class PlayerJoinEvent {
}
