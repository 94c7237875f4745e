// Stand-in for a Bukkit item stack: item id, amount and meta.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	final int id;
	private final int amount;
	private ItemMeta meta = new ItemMeta();

	public ItemStack(int id, int amount) {
		this.id = id;
		this.amount = amount;
	}

	public ItemStack(Material type) {
		this(type.ordinal(), 1);
	}

	public int getAmount() {
		return amount;
	}

	public ItemMeta getItemMeta() {
		// The meta itself; Bukkit returns a copy.
		return meta;
	}

	public void setItemMeta(ItemMeta meta) {
		this.meta = meta;
	}

	@Override
	public String toString() {
		return "id " + id + " x" + amount + " " + meta;
	}
}
