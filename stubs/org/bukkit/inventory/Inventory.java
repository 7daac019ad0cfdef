// Stand-in for the Bukkit API, written from what this plug-in calls; not the real API (see README).
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {

	int getSize();

	ItemStack getItem(int index);

	void setItem(int index, ItemStack item);

	/**
	 * Returns the items that did not fit, keyed by their place in the arguments.
	 */
	HashMap<Integer, ItemStack> addItem(ItemStack... items);

	boolean contains(ItemStack item);

}
