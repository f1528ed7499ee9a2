// Stand-in for Bukkit's Player, played from the console server.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public class Player implements CommandSender {
	private final String name;
	private boolean op;
	private Location location;
	private final Inventory inventory = new Inventory("inventory", 36);
	private Inventory open = inventory;
	public Player(String name, Location location) { this.name = name; this.location = location; }
	public String getName() { return name; }
	public boolean isOp() { return op; }
	public void setOp(boolean op) { this.op = op; }
	public World getWorld() { return location.world(); }
	public Location getLocation() { return location; }
	public void teleport(Location location) { this.location = location; }
	public Inventory getInventory() { return inventory; }
	/**
	 * Returns the Inventory itself, at first the player's own, where Bukkit returns an
	 * InventoryView.
	 */
	public Inventory getOpenInventory() { return open; }
	public void openInventory(Inventory inventory) { open = inventory; sendMessage("opens " + inventory); }
	public void sendMessage(String message) { Bukkit.getServer().print(name, message); }
	public void chat(String message) { Bukkit.getServer().chat(this, message); }
}
