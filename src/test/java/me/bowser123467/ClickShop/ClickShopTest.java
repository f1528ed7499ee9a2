// Tests of ClickShop's jobs on the console stand-in server, which loads the plugin from plugin.yml.
package me.bowser123467.ClickShop;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.block.CraftChest;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each run starts a new Server on the same temporary folder, so the blocks.txt and plugin
 * config.yml written by one run are read by the next, like a restart.
 */
class ClickShopTest {
	@TempDir File folder;

	/**
	 * Feeds each string to Server.line as one console line, stops the server, and returns all
	 * printed text, log records included.
	 */
	String run(boolean economy, String... lines) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Autoflush is on, so every line is in bytes before toString.
		Server server = new Server(folder, new PrintStream(bytes, true), economy);
		for (String line : lines) server.line(line);
		server.stop();
		return bytes.toString();
	}

	@Test
	void restartKeepsTheShopsButNotADeletedOne() throws Exception {
		// The "-" separates two items, BREAD x2 for 5 and DIRT x1 for 1; box's chest goes at 5 64
		// 5, where maker stands.
		run(true, "maker perm cs.create", "maker /ccs food 9 297:2:5-3:1:1", "maker /ccs gone 9 1:1:1", "maker at 5 64 5", "maker /cccs box 9 264:1:10");
		run(true, "admin op", "admin /deleteshop gone");
		String out = run(true, "bob op", "bob /shop", "bob /shop food", "bob rightclick 5 64 5");
		// Chest shops are not listed, yet box still opens by right click.
		assertTrue(out.contains("Loaded 2 shops.\n[bob] Shops: food | \n[bob] opens food: 0=2 BREAD 1=1 DIRT\n[bob] Opening up shop box\n"), out);
		Path config = folder.toPath().resolve("plugins/ClickShop/config.yml");
		// The stub server knows only the world named world, so box is no longer found.
		Files.writeString(config, Files.readString(config).replace("world: world", "world: gone"));
		assertTrue(run(true, "bob /shop box").contains("[bob] Unknown shop: box"));
	}

	@Test
	void startWithNoEconomyDisablesThePlugin() throws Exception {
		// The field is static, so a value from an earlier run could remain; it is cleared first.
		CSPlugin.economy = null;
		String out = run(false, "bob /shop");
		// Printed once, because stop's disablePlugin does nothing once enabled is false.
		assertTrue(out.contains("No economy click shop is shutting down!\n[INFO] Shutting down Click Shop.\n"), out);
		assertTrue(out.endsWith("[bob] Unknown command.\n"), out);
	}

	@Test
	void createListAndOpenACommandShop() throws Exception {
		String out = run(true, "maker perm cs.create", "maker /ccs food 9 297:2:5", "bob /shop food", "bob perm cs.shop.food", "bob /shop food", "bob /shop nope", "console /shop");
		assertTrue(out.contains("[maker] Shop created!\n[broadcast] [Click Shop] A new shop named food has been created!"), out);
		assertTrue(out.contains("[bob] You dont have permissions for that.\n[bob] opens food: 0=2 BREAD\n[bob] Unknown shop: nope\n[bob] Shops: food | \n[console] Only a player can use that.\n"), out);
	}

	@Test
	void wrongCreateArgumentsGiveTheUsage() throws Exception {
		String usage = "[maker] /createshop <name> <slots> <id:amount:price>[-<id:amount:price>...]\n";
		String out = run(true, "bob /ccs a 9 1:1:1", "maker perm cs.create", "maker /ccs a 10 1:1:1", "maker /ccs a 9", "maker /createshop a 9 1:1", "maker /shop");
		// Slots 10, no item list, and an item without a price each make onCommand return false, so
		// the usage prints three times.
		assertTrue(out.contains("[bob] You dont have permissions for that.\n" + usage.repeat(3) + "[maker] Shops: \n"), out);
	}

	@Test
	void createNeedsCsCreateAndDeleteNeedsCsDelete() throws Exception {
		String out = run(true, "admin op", "admin /ccs a 9 1:1:1", "del perm cs.delete", "del /ccs b 9 1:1:1", "maker perm cs.create", "maker /deleteshop a", "admin /deleteshop a");
		assertTrue(out.contains("[admin] Shop created!\n"), out);
		// cs.delete alone cannot create, and cs.create alone cannot delete.
		assertTrue(out.contains("[del] You dont have permissions for that.\n[maker] You dont have the permissions!\n[admin] Deleted!\n"), out);
	}

	@Test
	void createOpenProtectAndDeleteAChestShop() throws Exception {
		String out = run(true, "maker perm cs.create", "maker at 5 64 5", "maker /cccs box 9 264:1:10", "bob perm cs.shop.box", "bob /shop box",
				"bob /shop", "bob rightclick 5 64 5", "bob break 5 64 5", "bob perm cs.anywhere", "bob /shop box", "admin op", "admin /deleteshop box", "admin /deleteshop box");
		// Without cs.anywhere, /shop box is refused but a right click opens it; the break is
		// cancelled, so the chest stays.
		assertTrue(out.contains("[maker] Shop created!\nblock 5 64 5 becomes CHEST\n[bob] That chest cant be opened with a command.\n[bob] Shops: \n"
				+ "[bob] Opening up shop box\n[bob] opens box: 0=1 DIAMOND\nPlayerInteractEvent cancelled\n"
				+ "[bob] To remove a click shop use /deleteshop [name]\nBlockBreakEvent cancelled\n[bob] opens box"), out);
		assertTrue(out.contains("[admin] Deleted!\nblock 5 64 5 becomes AIR\n[admin] No shop named box\n"), out);
	}

	@Test
	void clicksPriceThenBuy() throws Exception {
		// Slot 0 is priced on the first click and bought on the next. With 0 money the buy fails,
		// and clicking slot 1 in between resets it, so the buy leaves 7 - 5 = 2. Raw slot 9 is the
		// buyer's own slot 0.
		String out = run(true, "maker perm cs.create", "maker /ccs food 9 297:2:5-3:1:1", "buyer op", "buyer /shop food", "buyer click 0", "buyer click 0",
				"buyer money 7", "buyer click 1", "buyer click 0", "buyer click 0", "buyer click 5", "buyer click 9", "buyer money 0");
		assertTrue(out.contains("[buyer] That item costs 5.0\nInventoryClickEvent cancelled\n[buyer] [Click Shop] You need more money!\n"), out);
		assertTrue(out.contains("[buyer] That item costs 1.0\nInventoryClickEvent cancelled\n[buyer] That item costs 5.0\n"), out);
		assertTrue(out.contains("[buyer] [Click Shop] You bought 2 BREAD's!\nInventoryClickEvent cancelled\nInventoryClickEvent cancelled\nInventoryClickEvent cancelled\nbuyer has 2.0\n"), out);
		// Bukkit still points at the stopped server, so its players remain.
		assertTrue(Bukkit.getPlayer("buyer").getInventory().contains(new ItemStack(Material.BREAD, 2)));
	}

	@Test
	void whatDoesNotFitInAFullInventoryIsDropped() throws Exception {
		// The first of 38 clicks prices DIRT and the other 37 buy it at 1 each. The stub's addItem
		// gives every stack its own slot, so 36 fill the inventory and the 37th drops at the start
		// point 0, 64, 0.
		String out = run(true, ("buyer op,buyer /ccs dirt 9 3:1:1,buyer money 40,buyer /shop dirt" + ",buyer click 0".repeat(38)).split(","));
		assertTrue(out.contains("[buyer] [Click Shop] You bought 1 DIRT's!\n1 DIRT dropped at 0.0,64.0,0.0\nInventoryClickEvent cancelled\n[INFO]"), out);
	}

	@Test
	void shopsKnowTheirInventoryAndChest() throws Exception {
		run(true, "maker perm cs.create", "maker /ccs food 9 1:1:1", "maker at 5 64 5", "maker /cccs box 9 1:1:1");
		// These fields are static, so they are still readable after the run.
		CSPlugin plugin = CSPlugin.listener.plugin;
		ChestShop box = (ChestShop) CSPlugin.shops.get("box");
		Block chest = box.getChest().getBlock(), other = new Block(chest.getWorld(), 5, 64, 6);
		assertSame(box, plugin.getShopFromInventory(box.inventory));
		assertTrue(plugin.isClickShop(CSPlugin.shops.get("food").inventory));
		assertFalse(plugin.isClickShop(Bukkit.getPlayer("maker").getInventory()));
		// isChest takes either a Block or a CraftChest.
		assertTrue(box.isChest(chest) && box.isChest(new CraftChest(chest)));
		assertFalse(box.isChest(other) || box.isChest(new CraftChest(other)));
	}
}
