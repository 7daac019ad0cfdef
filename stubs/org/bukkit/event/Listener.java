// Stand-in for the Bukkit API, written from what this plug-in calls; not the real API (see README).
package org.bukkit.event;

public interface Listener {
}
