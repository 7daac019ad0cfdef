// Stand-in for the Bukkit API, written from what this plug-in calls; not the real API (see README).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerKickEvent extends PlayerEvent {

	public PlayerKickEvent(Player player) {
		super(player);
	}

}
