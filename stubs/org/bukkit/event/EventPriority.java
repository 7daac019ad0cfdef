// Stand-in for the Bukkit API, written from what this plug-in calls; not the real API (see README).
package org.bukkit.event;

/**
 * Handlers are called from LOWEST to MONITOR.
 */
public enum EventPriority {
	LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
