// Stand-in for CraftBukkit's chest block state.
package org.bukkit.craftbukkit.block;

import org.bukkit.block.Block;

public record CraftChest(Block block) {
	public Block getBlock() { return block; }
}
