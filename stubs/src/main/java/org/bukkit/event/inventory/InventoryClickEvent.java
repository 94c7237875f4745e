// Stand-in for Bukkit's click on a raw slot: of the open inventory, then of the clicker's own.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {
	private final Player who;
	private final Inventory top, clicked;
	private final int rawSlot, slot;
	private final boolean right;
	private boolean cancelled;

	public InventoryClickEvent(Player who, int rawSlot, boolean right) {
		this.who = who;
		this.top = who.getOpenInventory();
		this.rawSlot = rawSlot;
		this.slot = rawSlot < top.getSize() ? rawSlot : rawSlot - top.getSize();
		this.clicked = slot == rawSlot ? top : who.getInventory();
		this.right = right;
	}

	public Player getWhoClicked() {
		return who;
	}

	public Inventory getInventory() {
		return top;
	}

	public int getRawSlot() {
		return rawSlot;
	}

	public int getSlot() {
		return slot;
	}

	public ItemStack getCurrentItem() {
		return clicked.getItem(slot);
	}

	public void setCurrentItem(ItemStack item) {
		clicked.setItem(slot, item);
	}

	public InventoryAction getAction() {
		// Only these two actions occur here; Bukkit picks from many, by click type and cursor.
		return getCurrentItem() == null ? InventoryAction.NOTHING : InventoryAction.PICKUP_ALL;
	}

	public boolean isLeftClick() {
		return !right;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
