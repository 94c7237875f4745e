// Stand-in for a Bukkit world: the list of the entities in it.
package org.bukkit;

import java.util.ArrayList;

import org.bukkit.entity.Entity;

public class World extends ArrayList<Entity> {
}
