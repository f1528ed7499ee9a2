// Stand-in for Bukkit's World: keeps the type of each block set in it, and tells of items dropped in it.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public class World {
	private final String name;
	public final Map<Block, Material> types = new HashMap<>();
	public World(String name) { this.name = name; }
	public String getName() { return name; }
	public void dropItemNaturally(Location location, ItemStack item) { Bukkit.getServer().out.println(item.getAmount() + " " + item.getType() + " dropped at " + location.toVector()); }
}
