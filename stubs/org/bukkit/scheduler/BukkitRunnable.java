// Stand-in for the Bukkit API, written from what this plug-in calls; not the real API (see README).
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

import standin.StandInServer;

/**
 * Queued on the stand-in server's tick clock: runTask runs it on the next tick, runTaskLater after
 * that many ticks.
 */
public abstract class BukkitRunnable implements Runnable {

	public BukkitTask runTask(Plugin plugin) {
		return runTaskLater(plugin, 1);
	}

	/**
	 * Scheduling twice throws in Bukkit, not here.
	 */
	public BukkitTask runTaskLater(Plugin plugin, long delay) {
		((StandInServer) Bukkit.getServer()).schedule(this, Math.max(1, delay));
		return new BukkitTask() {};
	}

}
