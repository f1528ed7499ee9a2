// Stand-in for the game server: a console server that loads the plugin named in plugin.yml and lets a person play its players.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	public final PrintStream out;
	private final File dataFolder;
	private final Path blocks;
	private final World world = new World("world");
	private final Map<String, Player> players = new HashMap<>();
	private final Map<Class<?>, Object> services = new HashMap<>();
	private final Economy bank = new Economy();
	private final Permission permissions = new Permission();
	private final List<Listener> listeners = new ArrayList<>();
	private final Map<String, Map<String, Object>> commands;
	private final JavaPlugin plugin;
	private boolean enabled = true;
	private final CommandSender console = new CommandSender() { public String getName() { return "CONSOLE"; } public void sendMessage(String message) { print("console", message); } };

	public Server(File folder, PrintStream out, boolean economy) throws Exception {
		this.out = out;
		Bukkit.server = this;
		Logger log = Logger.getLogger("");
		for (Handler handler : log.getHandlers()) log.removeHandler(handler);
		log.addHandler(new Handler() {
			public void publish(LogRecord record) { print(record.getLevel().getName(), record.getMessage()); }
			public void flush() {}
			public void close() {}
		});
		Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		commands = (Map<String, Map<String, Object>>) description.get("commands");
		dataFolder = new File(folder, "plugins/" + description.get("name"));
		blocks = folder.toPath().resolve("world/blocks.txt");
		if (Files.exists(blocks)) {
			for (String line : Files.readAllLines(blocks)) {
				String[] words = line.split(" ");
				world.types.put(block(words, 0), Material.valueOf(words[3]));
			}
		}
		if (economy) services.put(Economy.class, bank);
		services.put(Permission.class, permissions);
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), System.out, !Arrays.asList(args).contains("--no-economy"));
		Scanner in = new Scanner(System.in);
		String line;
		while (in.hasNextLine() && !(line = in.nextLine().trim()).equals("stop")) server.line(line);
		server.stop();
	}

	public File getDataFolder() { return dataFolder; }
	public World getWorld(String name) { return world.getName().equals(name) ? world : null; }
	public Player getPlayer(String name) { return players.get(name); }
	/**
	 * Returns the server itself, which holds the service registrations, where Bukkit returns a
	 * separate ServicesManager.
	 */
	public Server getServicesManager() { return this; }
	/**
	 * Only the one world named "world" exists here, so any other name gives null, while a Bukkit
	 * server can hold several worlds.
	 */
	public Server getPluginManager() { return this; }
	/**
	 * The plugin argument is ignored, while Bukkit files the listener under that plugin.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.add(listener); }
	public void broadcastMessage(String message) { print("broadcast", message); }
	public void print(String to, String message) { out.println("[" + to + "] " + message.replaceAll("\u00A7.", "")); }

	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		return services.containsKey(service) ? new RegisteredServiceProvider<>(service.cast(services.get(service))) : null;
	}

	public void disablePlugin(JavaPlugin plugin) {
		if (!enabled) return;
		enabled = false;
		listeners.clear();
		plugin.onDisable();
	}

	public void stop() throws IOException {
		disablePlugin(plugin);
		List<String> lines = new ArrayList<>();
		world.types.forEach((block, type) -> lines.add(block.x() + " " + block.y() + " " + block.z() + " " + type));
		Files.createDirectories(blocks.getParent());
		Files.write(blocks, lines);
	}

	public void line(String line) {
		String[] words = line.trim().split(" +");
		if (words.length < 2) return;
		try {
			if (words[0].equals("console")) {
				chat(console, line.trim().substring(7).trim());
				return;
			}
			Player player = players.computeIfAbsent(words[0], name -> new Player(name, new Location(world, 0, 64, 0)));
			switch (words[1]) {
			case "op" -> player.setOp(true);
			case "perm" -> permissions.grant(player, words[2]);
			case "money" -> {
				bank.depositPlayer(player.getName(), Double.parseDouble(words[2]));
				out.println(player.getName() + " has " + bank.getBalance(player.getName()));
			}
			case "at" -> player.teleport(new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
			case "rightclick" -> call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block(words, 2)));
			case "break" -> {
				Block block = block(words, 2);
				if (!call(new BlockBreakEvent(block, player))) block.setType(Material.AIR);
			}
			case "click" -> call(new InventoryClickEvent(player, player.getOpenInventory(), Integer.parseInt(words[2])));
			default -> player.chat(line.trim().substring(words[0].length()).trim());
			}
		} catch (Exception e) {
			e.printStackTrace(out);
		}
	}

	public void chat(CommandSender sender, String message) {
		if (!message.startsWith("/")) {
			broadcastMessage("<" + sender.getName() + "> " + message);
			return;
		}
		String[] words = message.substring(1).split(" +");
		for (Map.Entry<String, Map<String, Object>> command : commands.entrySet()) {
			List<?> aliases = (List<?>) command.getValue().getOrDefault("aliases", List.of());
			if (enabled && (command.getKey().equalsIgnoreCase(words[0]) || aliases.contains(words[0].toLowerCase()))) {
				if (!plugin.onCommand(sender, new Command(command.getKey()), words[0], Arrays.copyOfRange(words, 1, words.length))) {
					sender.sendMessage((String) command.getValue().get("usage"));
				}
				return;
			}
		}
		sender.sendMessage("Unknown command.");
	}

	private Block block(String[] words, int x) {
		return new Block(world, Integer.parseInt(words[x]), Integer.parseInt(words[x + 1]), Integer.parseInt(words[x + 2]));
	}

	private boolean call(Event event) throws Exception {
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				// Calls every @EventHandler method whose first parameter accepts the event,
				// ignoring priority and ignoreCancelled, which Bukkit honours.
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) method.invoke(listener, event);
			}
		}
		if (event.isCancelled()) out.println(event.getClass().getSimpleName() + " cancelled");
		return event.isCancelled();
	}
}
