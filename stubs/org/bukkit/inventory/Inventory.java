// Stand-in for Bukkit's Inventory: titled slots of item stacks.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Inventory {
	private final String title;
	private final ItemStack[] contents;
	public Inventory(String title, int size) { this.title = title; contents = new ItemStack[size]; }
	public String getTitle() { return title; }
	public int getSize() { return contents.length; }
	public ItemStack getItem(int slot) { return contents[slot]; }
	public void setContents(ItemStack[] items) { for (int i = 0; i < contents.length; i++) contents[i] = i < items.length ? items[i] : null; }
	public boolean contains(ItemStack item) { return item != null && Arrays.asList(contents).contains(item); }
	/**
	 * Fills only the first empty slot, never merging into like stacks as Bukkit does.
	 */
	public HashMap<Integer, ItemStack> addItem(ItemStack item) { int slot = Arrays.asList(contents).indexOf(null); if (slot < 0) return new HashMap<>(Map.of(0, item)); contents[slot] = item; return new HashMap<>(); }

	@Override
	public String toString() {
		String text = title + ":";
		for (int i = 0; i < contents.length; i++) if (contents[i] != null) text += " " + i + "=" + contents[i].getAmount() + " " + contents[i].getType();
		return text;
	}
}
