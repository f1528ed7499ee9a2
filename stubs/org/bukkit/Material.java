// Stand-in for Bukkit's Material: a few of the game's materials with their old numeric ids.
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), DIRT(3), COBBLESTONE(4), CHEST(54), DIAMOND(264), BREAD(297);
	public final int id;
	Material(int id) { this.id = id; }
	public static Material getMaterial(String name) { for (Material m : values()) if (m.name().equals(name)) return m; return null; }
	public static Material getMaterial(int id) { for (Material m : values()) if (m.id == id) return m; return null; }
}
