// Stand-in for the Bukkit API, written from what this plug-in calls; not the real API (see README).
package org.bukkit.command;

public interface CommandExecutor {

	boolean onCommand(CommandSender sender, Command command, String label, String[] args);

}
