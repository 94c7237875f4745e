// Stand-in for a Bukkit entity in a world, with metadata keys.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.metadata.FixedMetadataValue;

public class Entity {
	private final Location location;
	private final Set<String> metadata = new HashSet<String>();

	public Entity(Location location) {
		this.location = location;
		location.getWorld().add(this);
	}

	public Location getLocation() {
		return location;
	}

	public void remove() {
		location.getWorld().remove(this);
	}

	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> nearby = new ArrayList<Entity>();
		for (Entity e : location.getWorld()) {
			Location l = e.getLocation();
			// Compares location points only; Bukkit tests entity bounding boxes, so it can include
			// entities a little farther away.
			if (e != this && Math.abs(l.getX() - location.getX()) <= x && Math.abs(l.getY() - location.getY()) <= y
					&& Math.abs(l.getZ() - location.getZ()) <= z) {
				nearby.add(e);
			}
		}
		return nearby;
	}

	public void setMetadata(String key, FixedMetadataValue value) {
		metadata.add(key);
	}

	public boolean hasMetadata(String key) {
		return metadata.contains(key);
	}
}
