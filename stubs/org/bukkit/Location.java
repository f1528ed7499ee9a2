// Stand-in for Bukkit's Location: a point in a world, equal where world and x, y, z are.
package org.bukkit;

import org.bukkit.block.Block;

public record Location(World world, double x, double y, double z) {
	public int getBlockX() { return (int) Math.floor(x); }
	public int getBlockY() { return (int) Math.floor(y); }
	public int getBlockZ() { return (int) Math.floor(z); }
	public Block getBlock() { return new Block(world, getBlockX(), getBlockY(), getBlockZ()); }
	public String toVector() { return x + "," + y + "," + z; }
}
