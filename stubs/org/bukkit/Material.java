// Stand-in for the Bukkit API, written from what this plug-in calls; not the real API (see README).
package org.bukkit;

/**
 * Only the materials that the plug-in names; on 1.13 and later the old banner and pane names carry
 * the LEGACY_ prefix.
 */
public enum Material {
	BOOK, GLOWSTONE_DUST, IRON_DOOR, REDSTONE, LEGACY_BANNER, LEGACY_STAINED_GLASS_PANE
}
