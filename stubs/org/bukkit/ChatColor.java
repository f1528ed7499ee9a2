// Stand-in for Bukkit's chat colours: the game's § codes.
package org.bukkit;

public enum ChatColor {
	GREEN('a'), BLUE('9'), RED('c'), AQUA('b');
	private final char code;
	ChatColor(char code) { this.code = code; }
	@Override public String toString() { return "\u00A7" + code; }
}
