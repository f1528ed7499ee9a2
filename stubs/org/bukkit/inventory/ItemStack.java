// Stand-in for Bukkit's ItemStack: an amount of one material.
package org.bukkit.inventory;

import org.bukkit.Material;

public record ItemStack(Material type, int amount) {
	public ItemStack(int id, int amount) { this(Material.getMaterial(id), amount); }
	public Material getType() { return type; }
	public int getAmount() { return amount; }
}
