// Stand-in for the Bukkit API, written from what this plug-in calls; not the real API (see README).
package org.bukkit.event;

/**
 * Base of the events; the stand-in keeps the cancelled flag here for the events that have one.
 */
public abstract class Event {

	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		this.cancelled = cancel;
	}

}
