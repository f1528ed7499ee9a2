// Stand-in for Bukkit's Block: the block at whole x, y, z of a world.
package org.bukkit.block;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public record Block(World world, int x, int y, int z) {
	public World getWorld() { return world; }
	public Location getLocation() { return new Location(world, x, y, z); }
	public Material getType() { return world.types.getOrDefault(this, Material.AIR); }
	public void setType(Material type) { world.types.put(this, type); Bukkit.getServer().out.println("block " + x + " " + y + " " + z + " becomes " + type); }
}
