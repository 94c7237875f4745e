// Stand-in for a RemoteEntities NPC: its entity, until it is despawned.
package de.kumpelblase2.remoteentities.api;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class RemoteEntity {
	private final Player entity;

	public RemoteEntity(Player entity) {
		this.entity = entity;
	}

	public Entity getBukkitEntity() {
		return entity;
	}

	public void despawn(Object reason) {
		entity.remove();
		System.out.println("despawned NPC " + entity.getName() + " at " + entity.getLocation());
	}
}
