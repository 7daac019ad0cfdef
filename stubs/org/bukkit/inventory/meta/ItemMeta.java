// Stand-in for the Bukkit API, written from what this plug-in calls; not the real API (see README).
package org.bukkit.inventory.meta;

import java.util.List;

public interface ItemMeta {

	String getDisplayName();

	void setDisplayName(String name);

	/**
	 * A copy of the lore that was set, which the caller may change, or null when none was set.
	 */
	List<String> getLore();

	void setLore(List<String> lore);

}
