// Stand-in for the Bukkit API, written from what this plug-in calls; not the real API (see README).
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, CommandSender, OfflinePlayer {
}
