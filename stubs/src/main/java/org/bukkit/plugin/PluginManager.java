// Stand-in for Bukkit's PluginManager (stubs/: not the real server): loads plug-ins from their
// plugin.yml, enables and disables them, and runs @EventHandler methods by priority, skipping
// ignoreCancelled ones once the event is cancelled.
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	private final Server server;
	private final Map<String, Plugin> plugins = new LinkedHashMap<>();
	private final List<Handler> handlers = new ArrayList<>();

	public PluginManager(Server server) {
		this.server = server;
	}

	/** Loads the plug-in whose plugin.yml the class loader holds. */
	public Plugin loadPlugin(ClassLoader loader) throws ReflectiveOperationException {
		PluginDescriptionFile d = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
		JavaPlugin p = (JavaPlugin) Class.forName(d.getMain(), true, loader).getDeclaredConstructor().newInstance();
		addPlugin(p, d, loader);
		return p;
	}

	public void addPlugin(JavaPlugin p, PluginDescriptionFile d, ClassLoader loader) {
		p.init(this.server, d, new File(this.server.getPluginsFolder(), d.getName()), loader);
		this.plugins.put(d.getName(), p);
		for (String c : d.getCommands()) this.server.registerCommand(new PluginCommand(c, p));
	}

	public Plugin getPlugin(String name) {
		return this.plugins.get(name);
	}

	public Plugin[] getPlugins() {
		return this.plugins.values().toArray(new Plugin[0]);
	}

	/**
	 * Only a RuntimeException from onEnable is caught here; Bukkit logs any Throwable a plug-in
	 * throws while being enabled or disabled.
	 */
	public void enablePlugin(Plugin p) {
		this.server.print("[" + p.getName() + "] Enabling " + p.getName() + " v" + p.getDescription().getVersion());
		try {
			((JavaPlugin) p).setEnabled(true);
		} catch (RuntimeException ex) {
			this.server.printError("Error occurred while enabling " + p.getName(), ex);
		}
	}

	public void disablePlugin(Plugin p) {
		if (!p.isEnabled()) return;
		this.server.print("[" + p.getName() + "] Disabling " + p.getName());
		try {
			((JavaPlugin) p).setEnabled(false);
		} catch (RuntimeException ex) {
			this.server.printError("Error occurred while disabling " + p.getName(), ex);
		}
		// Registered services stay in place here, while Bukkit also unregisters the plug-in's
		// services when it is disabled.
		this.handlers.removeIf(h -> h.plugin == p);
		this.server.getScheduler().cancelTasks(p);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		// Only methods declared on the listener's own class are scanned here, so handlers
		// inherited from a superclass are missed; Bukkit also looks at public inherited methods.
		for (Method m : listener.getClass().getDeclaredMethods()) {
			EventHandler eh = m.getAnnotation(EventHandler.class);
			if (eh == null || m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) continue;
			m.setAccessible(true);
			this.handlers.add(new Handler(listener, m, eh, plugin));
		}
		this.handlers.sort(Comparator.comparing(h -> h.eh.priority()));
	}

	public void callEvent(Event event) {
		for (Handler h : new ArrayList<>(this.handlers)) {
			if (!h.method.getParameterTypes()[0].isInstance(event) || (h.eh.ignoreCancelled() && event.isCancelled())) continue;
			try {
				h.method.invoke(h.listener, event);
			} catch (InvocationTargetException ex) {
				this.server.printError("Could not pass event " + event.getEventName() + " to " + h.plugin.getName(), ex.getCause());
			} catch (IllegalAccessException ex) {
				throw new IllegalStateException(ex);
			}
		}
	}

	private static class Handler {
		final Listener listener;
		final Method method;
		final EventHandler eh;
		final Plugin plugin;

		Handler(Listener listener, Method method, EventHandler eh, Plugin plugin) {
			this.listener = listener;
			this.method = method;
			this.eh = eh;
			this.plugin = plugin;
		}
	}
}
