/*
 * Defines a player-only command that checks an optional configured permission before opening the
 * default menu.
 */
package SeldeRia;

import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.command.defaults.BukkitCommand;
import org.bukkit.entity.Player;

public class PluginCommand extends BukkitCommand {

	public PluginCommand(String permission, String name, String description, String usageMessage, List<String> aliases) {
		super(name, description, usageMessage, aliases);
		this.setPermission(permission);
	}

	@Override
	public boolean execute(CommandSender sender, String label, String[] args) {
		// Non-player senders such as the console are refused here, before the cast to Player.
		if(!(sender instanceof Player)) {
			sender.sendMessage("§cConsole Command is disabled!");
			return false;
		}
		Player p = (Player) sender;
		// The permission is only checked when the configuration turns checking on; otherwise every
		// player reaches the menu.
		if(BannerConfig.isPermission() && !p.hasPermission(BannerConfig.getPermission())) {
			p.sendMessage(BannerConfig.getPermissionMessage());
			return false;
		}
		BuilderManager.DefaultMenu(p);
		return false;
	}

}
