/*
 * Starts the plugin: it stores the instance, loads the banner config, registers the listeners and
 * the bannerhistory executor, optionally adds a configured command, and loads the banner history a
 * few ticks later.
 */
package SeldeRia;

import java.lang.reflect.Method;
import java.util.ArrayList;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Main extends JavaPlugin {

	private static Main instance;

	public static boolean VaultEnabled = false;
	public static Economy economy = null;
	    
	public void onEnable() {
		
		// Set first, since BannerLogger's static fields call getInstance() when that class is
		// first loaded below.
		instance = this;
			
		BannerConfig.loadConfig();
				
		Bukkit.getPluginManager().registerEvents(new BuilderManager(), this);
		Bukkit.getPluginManager().registerEvents(new BannerLogger(), this);
		
		getCommand("bannerhistory").setExecutor(new BannerLogger());
		
		if(BannerConfig.isCommand()) {
			try {
				registerCommand(new PluginCommand(BannerConfig.getPermission(), BannerConfig.getCommand(), "", "", new ArrayList<>()));
				
			}catch(Exception e) {
				e.printStackTrace();
			}		
		}
		
		// Runs once, 5 server ticks after enabling.
		new BukkitRunnable() {			
			@Override
			public void run() {
				BannerLogger.loadDefault();
			}
		}.runTaskLater(getInstance(), 5);		
				
	}

	public static Main getInstance() {
		return instance;
	}
	
    /**
     * Adds a command at runtime by calling the server's getCommandMap and its register method
     * through reflection, using the command's name as the fallback prefix. Failures are printed.
     */
    public static void registerCommand(Command cmd) {
        try {
            Method commandMap = Bukkit.getServer().getClass().getMethod("getCommandMap");
            Object cmdmap = commandMap.invoke(Bukkit.getServer());
            Method register = cmdmap.getClass().getMethod("register", String.class, Command.class);
            register.invoke(cmdmap, cmd.getName(), cmd);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
	
}
