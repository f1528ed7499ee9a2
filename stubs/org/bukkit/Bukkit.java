// Stand-in for Bukkit's static gate to the game server.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class Bukkit {
	static Server server;
	public static Server getServer() { return server; }
	public static Server getPluginManager() { return server; }
	public static World getWorld(String name) { return server.getWorld(name); }
	public static Player getPlayer(String name) { return server.getPlayer(name); }
	/**
	 * Drops the holder, which Bukkit's inventory would give back from getHolder().
	 */
	public static Inventory createInventory(Object holder, int size, String title) { return new Inventory(title, size); }
	public static void broadcastMessage(String message) { server.broadcastMessage(message); }
}
