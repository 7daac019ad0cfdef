// Stand-in for the Bukkit API, written from what this plug-in calls; not the real API (see README).
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/**
 * What a player has open: the top inventory under a title, above the player's own inventory.
 */
public class InventoryView {

	private final HumanEntity player;
	private final Inventory top;
	private final String title;

	public InventoryView(HumanEntity player, Inventory top, String title) {
		this.player = player;
		this.top = top;
		this.title = title;
	}

	public HumanEntity getPlayer() {
		return player;
	}

	public Inventory getTopInventory() {
		return top;
	}

	public String getTitle() {
		return title;
	}

	public void close() {
		player.closeInventory();
	}

}
