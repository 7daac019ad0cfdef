// Stand-in for the Bukkit API, written from what this plug-in calls; not the real API (see README).
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

import standin.StandInServer;

/**
 * A plug-in's main class. The stand-in server calls init before onEnable; the configuration is
 * config.yml in the data folder.
 */
public abstract class JavaPlugin implements Plugin {

	private String name;
	private File dataFolder;
	private FileConfiguration config;

	public final void init(String name, File dataFolder) {
		this.name = name;
		this.dataFolder = dataFolder;
	}

	public void onEnable() {
	}

	@Override
	public String getName() {
		return name;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public PluginCommand getCommand(String name) {
		return ((StandInServer) Bukkit.getServer()).getCommandMap().getPluginCommand(name);
	}

	public FileConfiguration getConfig() {
		if(config == null) {
			reloadConfig();
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		}catch(IOException e) {
			e.printStackTrace();
		}
	}

	public void reloadConfig() {
		// Bukkit also takes defaults from the jar's config.yml; not done here.
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
	}

}
