// Stand-in for the Bukkit API, written from what this plug-in calls; not the real API (see README).
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {

	/**
	 * Registers each of the listener's EventHandler methods for the event type of its one parameter.
	 */
	void registerEvents(Listener listener, Plugin plugin);

	/**
	 * The loaded plug-in of that name, or null.
	 */
	Plugin getPlugin(String name);

}
