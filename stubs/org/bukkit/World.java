// Stand-in for Bukkit's World: keeps the type of each block set in it.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.block.Block;

public class World {
	private final String name;
	public final Map<Block, Material> types = new HashMap<>();
	public World(String name) { this.name = name; }
	public String getName() { return name; }
}
