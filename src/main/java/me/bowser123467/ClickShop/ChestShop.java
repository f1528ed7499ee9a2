package me.bowser123467.ClickShop;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.block.CraftChest;

public class ChestShop extends ClickShop {
	
	private Location chest;
	
	public ChestShop(String name, int slots, Location chest) throws InvalidSlotNumberException {
		super(name, slots);
		this.chest = chest;
	}

	
	/**
	 * A chest shop can't be opened with a command.
	 */
	@Override
	public boolean canOpenWithCommand() {
		return false;
	}
	
	/**
	 * Checks if this shop is the chest.
	 * @param chest - The chest to check
	 * @return True if is the same
	 */
	public boolean isChest(CraftChest chest) {
		if(chest.getBlock().equals(this.chest.getBlock())) return true;
		return false;
	}
	
	/**
	 * Checks if this shop is the chest
	 * @param block - The block to check
	 * @return True if is the same
	 */
	public boolean isChest(Block block) {
		return chest.equals(block.getLocation());
	}
	
	/**
	 * Gets the location of the chest.
	 * @return the location
	 */
	public Location getChest() {
		return chest;
	}

}
