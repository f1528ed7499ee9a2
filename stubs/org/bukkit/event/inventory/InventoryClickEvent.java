// Stand-in for Bukkit's InventoryClickEvent: raw slots below the open inventory's size are in it, the rest in the player's own inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
	private final Inventory inventory;
	private final int rawSlot;
	public InventoryClickEvent(Player player, Inventory inventory, int rawSlot) { super(player); this.inventory = inventory; this.rawSlot = rawSlot; }
	public Player getWhoClicked() { return getPlayer(); }
	public Inventory getInventory() { return inventory; }
	public int getRawSlot() { return rawSlot; }
	public int getSlot() { return rawSlot < inventory.getSize() ? rawSlot : rawSlot - inventory.getSize(); }
	public ItemStack getCurrentItem() { return (rawSlot < inventory.getSize() ? inventory : getPlayer().getInventory()).getItem(getSlot()); }
}
