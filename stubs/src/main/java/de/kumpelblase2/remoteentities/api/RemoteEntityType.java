// Stand-in for RemoteEntities' NPC types.
package de.kumpelblase2.remoteentities.api;

public enum RemoteEntityType {
	Human
}
