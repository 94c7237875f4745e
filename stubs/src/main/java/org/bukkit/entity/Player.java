// Stand-in for a Bukkit player; what it is sent or opens is printed.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public class Player extends Entity implements CommandSender {
	private final String name;
	private final Inventory inventory;
	private Inventory open;
	private boolean op;

	public Player(String name, Location location) {
		super(location);
		this.name = name;
		this.inventory = new Inventory(36, name);
	}

	public String getName() {
		return name;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public Inventory getOpenInventory() {
		return open == null ? inventory : open;
	}

	public void openInventory(Inventory inventory) {
		open = inventory;
		System.out.println(name + " opens " + inventory);
	}

	public void setGameMode(GameMode mode) {
		System.out.println(name + " is in " + mode + " mode");
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	@Override
	public boolean hasPermission(String permission) {
		// Every permission follows op here; in Bukkit only permissions whose default is op behave
		// so.
		return op;
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("to " + name + ": " + message);
	}
}
