// Stand-in for the Bukkit API, written from what this plug-in calls; not the real API (see README).
package org.bukkit.command;

import java.util.List;

public abstract class Command {

	private final String name;
	private String permission;

	/**
	 * Keeps only the name, unlike Bukkit.
	 */
	protected Command(String name, String description, String usageMessage, List<String> aliases) {
		this.name = name;
	}

	public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

	public String getName() {
		return name;
	}

	public String getPermission() {
		return permission;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

}
