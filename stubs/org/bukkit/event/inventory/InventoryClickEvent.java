// Stand-in for the Bukkit API, written from what this plug-in calls; not the real API (see README).
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * A click on one slot of an open view: clickedInventory is the top inventory or the player's own.
 */
public class InventoryClickEvent extends Event {

	private final InventoryView view;
	private final Inventory clickedInventory;
	private final int slot;

	public InventoryClickEvent(InventoryView view, Inventory clickedInventory, int slot) {
		this.view = view;
		this.clickedInventory = clickedInventory;
		this.slot = slot;
	}

	public HumanEntity getWhoClicked() {
		return view.getPlayer();
	}

	public InventoryView getView() {
		return view;
	}

	public Inventory getInventory() {
		return view.getTopInventory();
	}

	public Inventory getClickedInventory() {
		return clickedInventory;
	}

	public int getSlot() {
		return slot;
	}

	public ItemStack getCurrentItem() {
		return clickedInventory.getItem(slot);
	}

}
