// Stand-in for the Bukkit API, written from what this plug-in calls; not the real API (see README).
package org.bukkit.plugin;

public class RegisteredServiceProvider<T> {

	private final T provider;

	public RegisteredServiceProvider(T provider) {
		this.provider = provider;
	}

	public T getProvider() {
		return provider;
	}

}
