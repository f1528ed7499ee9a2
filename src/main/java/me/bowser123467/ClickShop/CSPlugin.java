/*
 * Runs the plugin's lifecycle and commands. On enable it registers the chest listener and loads
 * saved shops from the plugin config into the shared static shops map. It then hooks the economy
 * and permission services, and disables itself when no economy is found. Commands create plain or
 * chest-backed shops, list or open them, and delete them, all by editing that map, which the
 * listener and save also read. On disable, save writes every shop back under numbered keys in the
 * layout that load reads. A shop is found from an open inventory by its title, which is the shop
 * name.
 */
package me.bowser123467.ClickShop;

import java.io.File;
import java.util.HashMap;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class CSPlugin extends JavaPlugin {
	
	// A static hash map of all of the shops currently made.
	public static HashMap<String, ClickShop> shops;
	public static ChestListener listener;
	public Logger logger;
	/**
	 * Static so ClickShop.charge can reach it; it stays null when no economy provider is
	 * registered.
	 */
	public static Economy economy;
	public static Permission perms;
	public FileConfiguration config;
	// False when the saved shops couldn't be loaded, so that they aren't overwritten on save.
	private boolean loaded;
	
	public void onEnable() {
		logger = Logger.getLogger("minecraft");
		listener = new ChestListener(this);
		getServer().getPluginManager().registerEvents(listener, this);
		// save and load both read and write this same in-memory config object.
		config = getConfig();
		
		File file = getDataFolder();
		// Creates the data folder so saveConfig has a directory to write into.
		if(!file.exists() ) {
			file.mkdirs();
		}
		//Try to load existing shops
		try {
			// Any exception here, such as a bad slot count or a config value of the wrong type,
			// leaves loaded false and shops null.
			shops = load();
			loaded = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Starts with an empty map when loading failed, so commands and the listener still have
		// one to use.
		if(shops == null) shops = new HashMap<String, ClickShop>();
		setupPermissions();
		setupEconomy();
		// Without an economy charge cannot work, so the plugin shuts itself down, which also runs
		// onDisable.
		if(economy == null) {
			logger.info("No economy click shop is shutting down!");
			Bukkit.getPluginManager().disablePlugin(this);
		}
	}
	
	// Simple economy / vault code
	private boolean setupEconomy() {
        // Takes the highest-priority registered Economy implementation; the registration is null
        // when none exists.
        RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(net.milkbowl.vault.economy.Economy.class);
        if (economyProvider != null) {
            economy = economyProvider.getProvider();
        }

        return (economy != null);
    }
	
	// Simple permissions / vault code.
	private boolean setupPermissions() {
		RegisteredServiceProvider<Permission> permProvider = getServer().getServicesManager().getRegistration(net.milkbowl.vault.permission.Permission.class);
        if (permProvider != null) {
            perms = permProvider.getProvider();
        }
        return (perms != null);
	}

	@Override
	public void onDisable() {
		logger.info("Shutting down Click Shop.");
		save();
		
	}
	
	
	/**
	 * Checks if a provided inventory is a click shop inventory
	 * @param i - The inventory to check
	 * @return True if is a click shop
	 */
	public boolean isClickShop(Inventory i) {
		if(getShopFromInventory(i) != null) return true;
		return false;
	}
	
	/**
	 * Gets a click shop based of the provided inventory it has.
	 * @param inv - The inventory to get the shop from
	 * @return The inventories shop.
	 */
	public ClickShop getShopFromInventory(Inventory inv) {
		for(ClickShop shop : shops.values()) {
			// Each shop's inventory title is its name, so the first shop whose name equals the
			// clicked inventory's title is returned, or null if none matches.
			if(shop.inventory.getTitle().equals(inv.getTitle())) return shop;
		}
		return null;
	}
	
	/**
	 * Saves all of the click shops to the plugin config.
	 */
	public void save() {
		if(!loaded) return;
		logger.info("Saving chest shops.");
		// Clearing the whole section first drops entries for shops deleted since the last save,
		// because the loop only writes indices 0 to size minus 1.
		config.set("shop", null);
		// Shops are numbered densely from 0 in map order, because load stops at the first missing
		// index; three shops become shop.0, shop.1 and shop.2.
		int i = 0;
		for(String name : shops.keySet()) {
			ClickShop shop = shops.get(name);
			boolean isChest = false;
			if(shop instanceof ChestShop) {
				isChest = true;
			}
			config.set("shop."+i+".name", name);
			config.set("shop."+i+".slots", shop.slots);
			config.set("shop."+i+".ischest",isChest);
			// Non-null items are packed into consecutive indices from 0, because load's item scan
			// stops at the first gap.
			int itemCount = 0;
			for(ItemStack itemstack : shop.items) {
				if(itemstack != null) {
					// The material is stored by its enum name, which load turns back into a
					// Material with getMaterial.
					config.set("shop."+i+".item."+itemCount+".item",itemstack.getType().name());
					config.set("shop."+i+".item."+itemCount+".cost",shop.prices[itemCount]);
					config.set("shop."+i+".item."+itemCount+".amount",itemstack.getAmount());
					itemCount++;
				}
			}
			// Only chest shops store block coordinates and a world name, which load needs to
			// rebuild the ChestShop.
			if(isChest) {
				ChestShop chestshop = (ChestShop)shop;
				config.set("shop."+i+".x", chestshop.getChest().getBlockX());
				config.set("shop."+i+".y", chestshop.getChest().getBlockY());
				config.set("shop."+i+".z", chestshop.getChest().getBlockZ());
				config.set("shop."+i+".world", chestshop.getChest().getBlock().getWorld().getName());
			}
			i++;
		}
		// Writes the config to disk; until then the changes exist only in memory.
		saveConfig();
	}
	
	/**
	 * Loads shops from the plugin config.
	 * @return A hash map of all of the shops
	 * @throws InvalidSlotNumberException
	 */
	@SuppressWarnings("deprecation")
	public HashMap<String,ClickShop> load() throws InvalidSlotNumberException {
		// This local map shadows the static field; onEnable assigns the returned map to it.
		HashMap<String,ClickShop> shops = new HashMap<String,ClickShop>();
		int i = 0;
		// Reads shop.0, shop.1 and so on until an index has no name.
		while(config.get("shop."+i+".name") != null) {
			String name = (String) config.get("shop."+i+".name");
			// The casts expect the value types that save wrote; a different type throws, and
			// onEnable then treats the whole load as failed.
			int slots = (int) config.get("shop."+i+".slots");
			// Throws InvalidSlotNumberException when slots is not a multiple of 9, which aborts
			// the whole load.
			ClickShop shop = new ClickShop(name, slots);
			boolean isChest = (boolean) config.get("shop."+i+".ischest");
			ItemStack [] items = new ItemStack[slots];
			double [] prices = new double[slots];
			int j = 0;
			while(config.get("shop."+i+".item."+j+".item") != null) {
				Material m = Material.getMaterial((String)config.get("shop."+i+".item."+j+".item"));
				int amount = (int) config.get("shop."+i+".item."+j+".amount");
				double cost = (double) config.get("shop."+i+".item."+j+".cost");
				ItemStack itemstack = new ItemStack(m, amount);
				items[j] = itemstack;
				prices[j] = cost;
				j++;
			}
			// setItems also fills the shop's inventory with these items.
			shop.setItems(items);
			shop.setPrices(prices);
			int x = 0, y = 0, z = 0;
			if(isChest) {
				Location location = null;
				
				String worldName = config.getString("shop."+i+".world");
				World world = Bukkit.getWorld(worldName);
				x = config.getInt("shop."+i+".x");
				y = config.getInt("shop."+i+".y");
				z = config.getInt("shop."+i+".z");
				// A chest shop whose world isn't loaded is left out of the map, and the index
				// still advances so later shops are read.
				if(world == null) {
					i++;
					continue;
				}
				location = new Location(world, x, y, z);
				
				
				// The plain ClickShop above only checked slots and held the items; the ChestShop
				// is rebuilt from them so the stored shop knows its block.
				ChestShop cShop = new ChestShop(shop.name, shop.items.length, location);
				cShop.setItems(items);
				cShop.setPrices(prices);
				shops.put(name, cShop);
				logger.info("Loaded a chest shop with location "+location.toVector().toString());
			} else {
				shops.put(name, shop);
			}
			i++;
		}
		
		// i counts the index entries read, including chest shops skipped for a missing world.
		logger.info("Loaded "+i+" shops.");
		return shops;
	}
	
	/**
	 * On /create(c)shop and /deleteshop and /shop
	 */
	@Override
	public boolean onCommand (CommandSender sender, Command command, String label, String[] args){
		// Console senders are refused, since the commands open inventories or use the player's
		// position.
		if(!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.RED+"Only a player can use that.");
			return true;
		}
		// Its a player who send the command.
		Player player = Bukkit.getPlayer(sender.getName());
		/** Lists off the shops currently created */
		if(command.getName().equalsIgnoreCase("shop")) {
			// With no arguments, only shops that can be opened by command are listed, so chest
			// shops are left out.
			if(args.length == 0) {
				String shopList = "Shops: ";
				for(String s : shops.keySet()) {
					if(!shops.get(s).canOpenWithCommand()) continue;
					shopList+=ChatColor.GREEN+s+ChatColor.BLUE+" | ";
				}
				player.sendMessage(shopList);
				return true;
			} else {
				ClickShop shop = shops.get(args[0]);
				if(shop == null) {
					player.sendMessage("Unknown shop: "+args[0]);
					player.chat("/clickshop");
					return true;
				}
				// Non-operators need a per-shop node in lower case; a shop named Tools needs
				// cs.shop.tools.
				if(!player.isOp() && !perms.has(player, "cs.shop."+args[0].toLowerCase())){
					player.sendMessage(ChatColor.RED+"You dont have permissions for that.");
					return true;
				}
				// Chest shops also need cs.anywhere to be opened by command, and this check
				// applies to operators too.
				if(!shop.canOpenWithCommand()) {
					if(!perms.has(player, "cs.anywhere")){
						player.sendMessage(ChatColor.GREEN+"That chest cant be opened with a command.");
						return true;
					}
					player.openInventory(shop.inventory);
				}
				player.openInventory(shop.inventory);
				
				return true;
			}
		}
		// /create(c)shop (permission: cs.create)
		if(!command.getName().equalsIgnoreCase("deleteshop")) {
			if(!player.isOp() && !perms.has(player,"cs.create")) {
				player.sendMessage(ChatColor.RED+"You dont have permissions for that.");
				return true;
			}
			// Arguments are a name, a slot count, then items joined by '-', each as
			// id:amount:price; 'tools 9 1:64:10.5-4:32:2' gives two stacks priced 10.5 and 2.
			if(command.getName().equalsIgnoreCase("createcshop") || command.getName().equalsIgnoreCase("cccs")) {
				if(args.length == 3) {
					String name = args[0];
					int slots = Integer.parseInt(args[1]);
					String[] itemstacks = args[2].split("-");
					ItemStack [] stacks = new ItemStack[itemstacks.length];
					double [] prices = new double[stacks.length];
					for(int i = 0;i < itemstacks.length;i++) {
						String[] miniArgs = itemstacks[i].split(":");
						// Returning false makes the server show the command's usage message.
						if(miniArgs.length > 3|| miniArgs.length < 3) return false;
						int id = Integer.parseInt(miniArgs[0]);
						int amount = Integer.parseInt(miniArgs[1]);
						double price = Double.parseDouble(miniArgs[2]);
						stacks[i] = new ItemStack(id, amount);
						prices[i] = price;
					}
					ChestShop shop = null;
					try {
						// The block's location has whole-number coordinates, so ChestShop.isChest
						// can match it against a clicked block's location.
						shop = new ChestShop(name, slots, player.getLocation().getBlock().getLocation());
					} catch (InvalidSlotNumberException e) {
						e.printStackTrace();
						return false;
					}
					shop.setItems(stacks);
					shop.setPrices(prices);
					player.sendMessage("Shop created!");
					shops.put(name, shop);
					// Set the block the player is standing on to be a chest 
					Location location = player.getLocation();
					Block block = location.getBlock();
					// The shop is in the map before the chest appears, so the listener recognizes
					// the chest as soon as it exists.
					block.setType(Material.CHEST);
					return true;
				} else {
					return false;
				}
			} else if(command.getName().equalsIgnoreCase("createshop") || command.getName().equalsIgnoreCase("ccs")) {
				if(args.length == 3) {
					String name = args[0];
					int slots = Integer.parseInt(args[1]);
					String[] itemstacks = args[2].split("-");
					ItemStack [] stacks = new ItemStack[itemstacks.length];
					double [] prices = new double[stacks.length];
					for(int i = 0;i < itemstacks.length;i++) {
						String[] miniArgs = itemstacks[i].split(":");
						if(miniArgs.length > 3|| miniArgs.length < 3) return false;
						int id = Integer.parseInt(miniArgs[0]);
						int amount = Integer.parseInt(miniArgs[1]);
						double price = Double.parseDouble(miniArgs[2]);
						stacks[i] = new ItemStack(id, amount);
						prices[i] = price;
					}
					ClickShop shop = null;
					try {
						shop = new ClickShop(name, slots);
					} catch (InvalidSlotNumberException e) {
						e.printStackTrace();
						return false;
					}
					shop.setItems(stacks);
					shop.setPrices(prices);
					player.sendMessage("Shop created!");
					Bukkit.broadcastMessage(ChatColor.GREEN+"[Click Shop] "+ChatColor.AQUA+"A new shop named "+name+" has been created! Use '/clickshop "+name+"' to view it!");
					shops.put(name, shop);
					return true;
				}
			} else {
				return super.onCommand(sender, command, label, args);
			}
			return false;
		}
		// /deleteshop (permission: cs.delete)
		if(player.isOp() || perms.has(player,"cs.delete")) {
			if(args.length > 0) {
				String name = args[0];
				ClickShop shop = shops.get(name);
				if(shop == null) {
					player.sendMessage(ChatColor.RED+"No shop named "+name);
					return true;
				} else {
					player.sendMessage(ChatColor.GREEN+"Deleted!");
					// The removal reaches the config file only at the next save.
					shops.remove(name);
					if(shop instanceof ChestShop){
						ChestShop chest = (ChestShop)shop;
						Block b = chest.getChest().getBlock();
						// For chest shops the chest block is cleared too, since the listener
						// cancels any attempt to break it.
						b.setType(Material.AIR);
					}
				}
				return true;
			}
			return false;
		}
		player.sendMessage(ChatColor.RED+"You dont have the permissions!");
		return true;
	}
}
