package me.bowser123467.ClickShop;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class ChestListener implements Listener
{
	CSPlugin plugin;
	public static HashMap<String,Material> lastClicked = new HashMap<String,Material>();
	public ChestListener (CSPlugin p){plugin = p;}
	
	/**
	 * On block break to check if its a Click Shop chest and stopping it from being broken if it is one.
	 * @param event
	 */
	@EventHandler
	public void onBlockBreak(BlockBreakEvent event) {
		if(event.getBlock().getType() == Material.CHEST) {
			for(String s : CSPlugin.shops.keySet()) {
				ClickShop shop = CSPlugin.shops.get(s);
				if(shop instanceof ChestShop) {
					ChestShop chestshop = (ChestShop)shop;
					if(chestshop.isChest(event.getBlock())) {
						event.setCancelled(true);
						event.getPlayer().sendMessage(ChatColor.RED+"To remove a click shop use /deleteshop [name]");
						return;
					}
				}
			}
		}
	}

	/**
	 * On inventory opened to open the Click Shop of the chest if it is one.
	 * @param event
	 */
	@EventHandler
	public void onInventoryOpened(PlayerInteractEvent event) {
		if(event.getAction() == Action.RIGHT_CLICK_BLOCK) {
			if(event.getClickedBlock() == null) return;
			Block block = event.getClickedBlock();
			if(block.getType()==Material.CHEST) {
				for(String s : CSPlugin.shops.keySet()) {
					ClickShop shop = CSPlugin.shops.get(s);
					if(shop instanceof ChestShop) {
						ChestShop chestshop = (ChestShop)shop;
						if(chestshop.isChest(block)) {
							event.setCancelled(true);
							event.getPlayer().sendMessage(ChatColor.GREEN+"Opening up shop "+chestshop.name);
							event.getPlayer().openInventory(chestshop.inventory);
							return;
						}
					}
				}
			}
		}
	}
	
	/**
	 * On a click shop item clicked: the first click tells the player the cost of the item,
	 * clicking the same item type again buys it.
	 * @param event
	 */
	@EventHandler
	public void onChestItemClicked(InventoryClickEvent event) {
		Player player = Bukkit.getPlayer(event.getWhoClicked().getName());
		if(plugin.isClickShop(event.getInventory())) {
			int slot = event.getSlot();
			ClickShop shop = plugin.getShopFromInventory(event.getInventory());
			if(event.getRawSlot() < shop.inventory.getSize() && shop.inventory.contains(event.getCurrentItem())) {
				if(lastClicked.get(player.getName()) == null) {
					player.sendMessage(ChatColor.GREEN+"That item costs "+shop.prices[slot]);
					lastClicked.put(player.getName(), shop.items[slot].getType());
					event.setCancelled(true);
					return;
				}
				if(lastClicked.get(player.getName()) != event.getCurrentItem().getType()){
					player.sendMessage(ChatColor.GREEN+"That item costs "+shop.prices[slot]);
					lastClicked.put(player.getName(), shop.items[slot].getType());
					event.setCancelled(true);
					return;
				} 
				shop.buyItem(player, slot);
				event.setCancelled(true);
			} else {
				event.setCancelled(true);
			}
		}
	}
}
