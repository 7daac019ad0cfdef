// Stand-in for the Bukkit API, written from what this plug-in calls; not the real API (see README).
package org.bukkit.configuration.file;

public class FileConfigurationOptions {

	private boolean copyDefaults;

	/**
	 * With true, save writes each default whose path holds no value.
	 */
	public FileConfigurationOptions copyDefaults(boolean value) {
		this.copyDefaults = value;
		return this;
	}

	public boolean copyDefaults() {
		return copyDefaults;
	}

}
