// Stand-in for the Bukkit API, written from what this plug-in calls; not the real API (see README).
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
