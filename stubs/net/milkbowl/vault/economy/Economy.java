// Stand-in for Vault's Economy: each player's balance, kept in memory.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

public class Economy {
	private final Map<String, Double> balances = new HashMap<>();
	public double getBalance(String player) { return balances.getOrDefault(player, 0.0); }
	public boolean has(String player, double amount) { return getBalance(player) >= amount; }
	/**
	 * Void here; Vault's version returns an EconomyResponse.
	 */
	public void withdrawPlayer(String player, double amount) { depositPlayer(player, -amount); }
	public void depositPlayer(String player, double amount) { balances.merge(player, amount, Double::sum); }
}
