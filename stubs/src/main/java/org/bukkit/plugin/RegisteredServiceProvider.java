// Stand-in for Bukkit's RegisteredServiceProvider (stubs/: not the real server).
package org.bukkit.plugin;

public class RegisteredServiceProvider<T> {

	private final T provider;

	public RegisteredServiceProvider(T provider) {
		this.provider = provider;
	}

	public T getProvider() {
		return this.provider;
	}
}
