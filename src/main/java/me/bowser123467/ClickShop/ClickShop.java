package me.bowser123467.ClickShop;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ClickShop {
	
	public double [] prices;
	public ItemStack[] items;
	public String name;
	public Inventory inventory;
	public int slots;
	
	public ClickShop(String name, int slots) throws InvalidSlotNumberException{
		if(slots % 9 != 0) throw new InvalidSlotNumberException();
		prices = new double[slots];
		this.items = new ItemStack[slots];
		this.name = name;
		this.inventory = Bukkit.createInventory(null, slots, name);
		this.slots = slots;
	}
	
	public void setItems(ItemStack [] items) {
		this.items = items;
		inventory.setContents(items);
	}
	
	public void setPrices(double [] p) {
		prices = p;
	}
	
	public void buyItem(Player player, int itemIndex) {
		if(charge(player.getName(), prices[itemIndex])) {
			sendMessage(player, "You bought "+items[itemIndex].getAmount()+" "+items[itemIndex].getType().name()+"'s!");
			// What doesn't fit in the inventory is dropped at the player's feet.
			for(ItemStack left : player.getInventory().addItem(items[itemIndex]).values()) {
				player.getWorld().dropItemNaturally(player.getLocation(), left);
			}
		} else {
			sendMessage(player, "You need more money!");
		}
	}
	
	public void sendMessage(Player player, String msg) {
		player.sendMessage(ChatColor.GREEN+"[Click Shop] "+ChatColor.AQUA+msg);
	}
	
	public boolean charge(String player, double amount) {
		if(CSPlugin.economy.has(player, amount)) {
			CSPlugin.economy.withdrawPlayer(player, amount);
			return true;
		}
		return false;
	}
	
	/**
	 * This determines if a shop can be opened with a command
	 * @return if is true it can be opened with the /clickshop command
	 */
	public boolean canOpenWithCommand() {
		return true;
	}
}
