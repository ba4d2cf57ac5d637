// Stand-in for Bukkit's Server (stubs/: not the real server). It keeps the players, the world, the
// plug-ins, the commands and the scheduler, and prints what anyone sees, colour codes stripped.
package org.bukkit;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

	/** Every line printed, for tests to read. */
	public final List<String> log = new ArrayList<>();
	private final File root;
	/**
	 * A real server reports the version it runs. Here the version comes from the standin.version
	 * property, defaulting to 1.13.2, which lets a test present an unsupported version.
	 */
	private final String version = System.getProperty("standin.version", "1.13.2-R0.1-SNAPSHOT");
	private final PluginManager pluginManager = new PluginManager(this);
	private final BukkitScheduler scheduler = new BukkitScheduler(this);
	private final ServicesManager services = new ServicesManager();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final List<World> worlds = Arrays.asList(new World(this, "world"));
	private final ConsoleCommandSender console = new ConsoleCommandSender() {
		public void sendMessage(String message) {
			print(message);
		}

		public boolean hasPermission(String permission) {
			return true;
		}

		public String getName() {
			return "CONSOLE";
		}
	};

	public Server(File root) {
		this.root = root;
	}

	public void print(String line) {
		line = ChatColor.stripColor(line);
		this.log.add(line);
		System.out.println(line);
	}

	public void printError(String what, Throwable t) {
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		print("[error] " + what + ": " + sw);
	}

	public File getPluginsFolder() {
		return new File(this.root, "plugins");
	}

	public String getBukkitVersion() {
		return this.version;
	}

	public PluginManager getPluginManager() {
		return this.pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return this.scheduler;
	}

	public ServicesManager getServicesManager() {
		return this.services;
	}

	public ConsoleCommandSender getConsoleSender() {
		return this.console;
	}

	public List<World> getWorlds() {
		return this.worlds;
	}

	public World getWorld(String name) {
		for (World w : this.worlds) {
			if (w.getName().equals(name)) return w;
		}
		return null;
	}

	public Player addPlayer(String name, boolean op) {
		Player p = new Player(this, name, op, new Location(this.worlds.get(0), 0, 64, 0));
		this.players.put(name.toLowerCase(), p);
		print(name + " joined the game");
		return p;
	}

	public Collection<Player> getOnlinePlayers() {
		return Collections.unmodifiableCollection(this.players.values());
	}

	/** Exact name first, then the first name that starts with it, ignoring case. */
	public Player getPlayer(String name) {
		Player p = this.players.get(name.toLowerCase());
		if (p != null) return p;
		// CraftBukkit returns the prefix match with the shortest name. This stub returns the first
		// match in join order, so with Sam and Samuel online, "sa" gives whichever joined first.
		for (Player o : this.players.values()) {
			if (o.getName().toLowerCase().startsWith(name.toLowerCase())) return o;
		}
		return null;
	}

	public Inventory createInventory(InventoryHolder holder, int size, String title) {
		return new Inventory(holder, size, title);
	}

	public int broadcastMessage(String message) {
		print("[broadcast] " + message);
		// Bukkit counts only the players the message was sent to. This stub counts every player
		// online and prints the message once.
		return this.players.size();
	}

	public void registerCommand(PluginCommand command) {
		this.commands.put(command.getName().toLowerCase(), command);
	}

	public PluginCommand getPluginCommand(String name) {
		return this.commands.get(name.toLowerCase());
	}

	/** Runs a plug-in's command; any other command is printed as run by its sender. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] parts = commandLine.split(" ");
		PluginCommand cmd = getPluginCommand(parts[0]);
		if (cmd == null) {
			print("[command " + sender.getName() + "] " + commandLine);
			return false;
		}
		return cmd.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
	}
}
