// Stand-in for the Bukkit API, written from what this plug-in calls; not the real API (see README).
package org.bukkit.command;

import java.util.ArrayList;

/**
 * A command from plugin.yml; it hands on to the executor that the plug-in sets.
 */
public final class PluginCommand extends Command {

	private CommandExecutor executor;

	public PluginCommand(String name) {
		super(name, "", "", new ArrayList<>());
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	@Override
	public boolean execute(CommandSender sender, String commandLabel, String[] args) {
		// Skips Bukkit's permission check and usage reply.
		return executor.onCommand(sender, this, commandLabel, args);
	}

}
