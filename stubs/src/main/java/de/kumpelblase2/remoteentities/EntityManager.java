// Stand-in for RemoteEntities' NPC manager.
package de.kumpelblase2.remoteentities;

import de.kumpelblase2.remoteentities.api.RemoteEntityType;

/**
 * Tracks no created NPCs, unlike RemoteEntities.
 */
public class EntityManager {
	public CreateEntityContext prepareEntity(RemoteEntityType type) {
		return new CreateEntityContext(type);
	}
}
