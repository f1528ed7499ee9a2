// Stand-in for Vault's Permission: the nodes granted to each player on the console.
package net.milkbowl.vault.permission;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.bukkit.entity.Player;

public class Permission {
	private final Map<String, Set<String>> nodes = new HashMap<>();
	public boolean has(Player player, String node) { return nodes.getOrDefault(player.getName(), Set.of()).contains(node); }
	public void grant(Player player, String node) { nodes.computeIfAbsent(player.getName(), name -> new HashSet<>()).add(node); }
}
