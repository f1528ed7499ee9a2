// Stand-in for Bukkit's JavaPlugin: the plugin's server, config.yml in its data folder, and its commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
	private FileConfiguration config;
	public Server getServer() { return Bukkit.getServer(); }
	public File getDataFolder() { return getServer().getDataFolder(); }
	private File getConfigFile() { return new File(getDataFolder(), "config.yml"); }
	public void onEnable() {}
	public void onDisable() {}
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }

	public FileConfiguration getConfig() {
		if (config == null) {
			config = new FileConfiguration();
			// Reads only config.yml, without Bukkit's defaults from the jar's own config.yml.
			try { config.load(getConfigFile()); } catch (IOException e) { throw new UncheckedIOException(e); }
		}
		return config;
	}

	public void saveConfig() {
		// Throws here, where Bukkit logs the failure.
		try { getConfig().save(getConfigFile()); } catch (IOException e) { throw new UncheckedIOException(e); }
	}
}
