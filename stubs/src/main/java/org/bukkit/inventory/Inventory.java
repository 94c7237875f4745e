// Stand-in for a Bukkit inventory: a title and item stacks by slot.
package org.bukkit.inventory;

public class Inventory {
	private final ItemStack[] items;
	private final String title;

	public Inventory(int size, String title) {
		this.items = new ItemStack[size];
		this.title = title;
	}

	public int getSize() {
		return items.length;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item;
	}

	public int firstEmpty() {
		for (int i = 0; i < items.length; i++) {
			if (items[i] == null) {
				return i;
			}
		}
		return -1;
	}

	// Copies each stack into the first empty slot, if any.
	public void addItem(ItemStack... stacks) {
		for (ItemStack stack : stacks) {
			ItemStack copy = new ItemStack(stack.id, stack.getAmount());
			copy.setItemMeta(stack.getItemMeta());
			int slot = firstEmpty();
			if (slot != -1) {
				items[slot] = copy;
			}
		}
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder(title);
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null) {
				s.append("\n  ").append(i).append(": ").append(items[i]);
			}
		}
		return s.toString();
	}
}
