// Stand-in for RemoteEntities' NPC builder; every NPC is a Player in the world.
package de.kumpelblase2.remoteentities;

import org.bukkit.Location;
import org.bukkit.entity.Player;

import de.kumpelblase2.remoteentities.api.RemoteEntity;
import de.kumpelblase2.remoteentities.api.RemoteEntityType;

/**
 * Unlike RemoteEntities, create() only prints type, pushable and stationary, applying none of
 * them, and registers nothing with a manager.
 */
public class CreateEntityContext {
	private final RemoteEntityType type;
	private boolean pushable = true;
	private boolean stationary;
	private Location location;
	private String name;

	public CreateEntityContext(RemoteEntityType type) {
		this.type = type;
	}

	public CreateEntityContext asPushable(boolean pushable) {
		this.pushable = pushable;
		return this;
	}

	public CreateEntityContext asStationary(boolean stationary) {
		this.stationary = stationary;
		return this;
	}

	public CreateEntityContext atLocation(Location location) {
		this.location = location;
		return this;
	}

	public CreateEntityContext withName(String name) {
		this.name = name;
		return this;
	}

	public RemoteEntity create() {
		RemoteEntity entity = new RemoteEntity(new Player(name, location));
		System.out.println("spawned NPC " + name + " at " + location + " (" + type + (stationary ? ", stationary" : "")
				+ (pushable ? ")" : ", not pushable)"));
		return entity;
	}
}
