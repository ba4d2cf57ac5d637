// Stand-in host (stubs/: not a real server). It starts the stand-in server in a folder, loads the
// stand-in Vault, Citizens and Holographic Displays and one plug-in, enables them, and takes typed
// lines (see STANDIN in the README) between ticks, 20 ticks a second.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.citizensnpcs.api.event.NPCLeftClickEvent;
import net.citizensnpcs.api.event.NPCRightClickEvent;
import net.citizensnpcs.api.npc.NPC;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;

public class Host {

	public final Server server;
	private final PluginManager pm;
	private final World world;
	private boolean stopped;

	public Host(File root) {
		this.server = new Server(root);
		Bukkit.setServer(this.server);
		this.pm = this.server.getPluginManager();
		this.world = this.server.getWorlds().get(0);
		for (String name : new String[] {"Vault", "Citizens", "HolographicDisplays"}) {
			this.pm.addPlugin(new HookPlugin(), new PluginDescriptionFile(name, "stand-in", HookPlugin.class.getName()), Host.class.getClassLoader());
		}
	}

	/** Loads the plug-in whose plugin.yml the class loader holds, then enables every plug-in. */
	public Plugin start(ClassLoader pluginLoader) throws ReflectiveOperationException {
		Plugin plugin = this.pm.loadPlugin(pluginLoader);
		for (Plugin p : this.pm.getPlugins()) this.pm.enablePlugin(p);
		return plugin;
	}

	public void stop() {
		Plugin[] plugins = this.pm.getPlugins();
		for (int i = plugins.length - 1; i >= 0; i--) this.pm.disablePlugin(plugins[i]);
		this.stopped = true;
	}

	/** Handles the lines in turn, running the ticks that a wait asks for. */
	public void run(String... lines) {
		for (String line : lines) {
			for (int n = handle(line); n > 0; n--) this.server.getScheduler().tick();
		}
	}

	/** Handles one typed line and returns the ticks to wait before the next one. */
	public int handle(String line) {
		String[] w = line.trim().split("\\s+");
		try {
			if (w[0].isEmpty() || w[0].startsWith("#")) return 0;
			if (w[0].endsWith(":")) {
				chat(player(w[0].substring(0, w[0].length() - 1)), line.substring(line.indexOf(':') + 1).trim());
			} else if (w[0].equals("wait")) {
				return Integer.parseInt(w[1]);
			} else if (w[0].equals("stop")) {
				stop();
			} else if (w[0].equals("join")) {
				this.server.addPlayer(w[1], w.length > 2 && w[2].equals("op"));
			} else if (w[0].equals("block")) {
				this.world.setType(num(w, 1), num(w, 2), num(w, 3), Material.valueOf(w[4].toUpperCase()));
			} else if (w[0].equals("money")) {
				HookPlugin vault = (HookPlugin) this.pm.getPlugin("Vault");
				Player p = player(w[1]);
				if (w.length > 2) vault.depositPlayer(p, Double.parseDouble(w[2]) - vault.getBalance(p));
				this.server.print("[money " + p.getName() + "] " + vault.getBalance(p));
			} else if (this.server.getPluginCommand(w[0]) != null) {
				this.server.dispatchCommand(this.server.getConsoleSender(), line.trim());
			} else {
				act(player(w[0]), w);
			}
		} catch (RuntimeException ex) {
			this.server.print("[host] cannot do '" + line + "': " + ex);
		}
		return 0;
	}

	private void act(Player p, String[] w) {
		ItemStack held = p.getInventory().getItemInMainHand();
		if (held == null && (w[1].equals("place") || w[1].equals("drop"))) throw new IllegalStateException("nothing held");
		switch (w[1]) {
			case "click":
				Inventory top = p.getOpenInventory() != null ? p.getOpenInventory() : new Inventory(p, 5, "Crafting");
				InventoryClickEvent click = new InventoryClickEvent(p, top, num(w, 2), ClickType.valueOf(w.length > 3 ? w[3].toUpperCase() : "LEFT"));
				if (call(click) && click.isShiftClick()) {
					// As on a server, a shift click moves the stack into the other inventory of the
					// open view, as far as it fits.
					Inventory other = click.getClickedInventory() == top ? p.getInventory() : top;
					if (p.getOpenInventory() != null && click.getCurrentItem() != null) click.setCurrentItem(other.addItem(click.getCurrentItem()).get(0));
				} else if (!click.isCancelled()) {
					ItemStack current = click.getCurrentItem();
					click.setCurrentItem(p.getItemOnCursor());
					p.setItemOnCursor(current);
				}
				break;
			case "hold":
				if (call(new PlayerItemHeldEvent(p, p.getInventory().getHeldItemSlot(), num(w, 2)))) p.getInventory().setHeldItemSlot(num(w, 2));
				break;
			case "use":
				call(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, held, null, EquipmentSlot.HAND));
				break;
			case "leftclick":
			case "rightclick":
				Action action = w[1].equals("leftclick") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK;
				call(new PlayerInteractEvent(p, action, held, this.world.getBlockAt(num(w, 2), num(w, 3), num(w, 4)), EquipmentSlot.HAND));
				break;
			case "place":
				Block b = this.world.getBlockAt(num(w, 2), num(w, 3), num(w, 4));
				// As on a server, the block is placed by right clicking the block below it, and a
				// cancelled interaction places nothing.
				Block against = this.world.getBlockAt(num(w, 2), num(w, 3) - 1, num(w, 4));
				if (call(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, held, against, EquipmentSlot.HAND)) && call(new BlockPlaceEvent(b, p, held))) {
					b.setType(held.getType());
					takeOne(p, held);
					this.server.print("[placed] " + held.getType() + " at " + b.getLocation());
				}
				break;
			case "drop":
				ItemStack one = held.clone();
				one.setAmount(1);
				if (call(new PlayerDropItemEvent(p, one))) {
					takeOne(p, held);
					this.world.dropItem(p.getLocation(), one);
				}
				break;
			case "teleport":
				Location to = new Location(this.world, num(w, 2), num(w, 3), num(w, 4));
				if (call(new PlayerTeleportEvent(p, p.getLocation(), to))) {
					p.setLocation(to);
					this.server.print("[teleported " + p.getName() + "] " + to);
				}
				break;
			case "look":
				p.setTargetBlock(new Location(this.world, num(w, 2), num(w, 3), num(w, 4)));
				break;
			case "sneak":
				p.setSneaking(!p.isSneaking());
				this.server.print("[host] " + p.getName() + " sneaking: " + p.isSneaking());
				break;
			case "creative":
				p.setGameMode(p.getGameMode() == GameMode.CREATIVE ? GameMode.SURVIVAL : GameMode.CREATIVE);
				this.server.print("[host] " + p.getName() + " game mode: " + p.getGameMode());
				break;
			case "npc":
				if (!this.pm.getPlugin("Citizens").isEnabled()) throw new IllegalStateException("Citizens is not enabled");
				NPC npc = new NPC(num(w, 2));
				call(w[3].equals("left") ? new NPCLeftClickEvent(npc, p) : new NPCRightClickEvent(npc, p));
				break;
			case "inv":
				print("[inv " + p.getName() + "] held slot " + p.getInventory().getHeldItemSlot() + ", cursor " + p.getItemOnCursor(), p.getInventory());
				break;
			case "view":
				Inventory open = p.getOpenInventory();
				print("[view " + p.getName() + "] " + (open == null ? "own inventory" : open.getTitle()), open);
				break;
			default:
				throw new IllegalArgumentException("unknown action " + w[1]);
		}
	}

	private void chat(Player p, String text) {
		if (text.startsWith("/")) {
			// The command goes straight to dispatch here, while a server first fires
			// PlayerCommandPreprocessEvent, which listeners can cancel or rewrite.
			this.server.dispatchCommand(p, text.substring(1));
		} else if (call(new AsyncPlayerChatEvent(p, text))) {
			this.server.print("<" + p.getName() + "> " + text);
		}
	}

	/** Calls the event and tells whether it went through. */
	private boolean call(Event e) {
		this.pm.callEvent(e);
		return !e.isCancelled();
	}

	private void takeOne(Player p, ItemStack held) {
		held.setAmount(held.getAmount() - 1);
		if (held.getAmount() <= 0) p.getInventory().setItem(p.getInventory().getHeldItemSlot(), null);
	}

	private void print(String head, Inventory inv) {
		this.server.print(head);
		if (inv == null) return;
		ItemStack[] items = inv.getContents();
		for (int i = 0; i < items.length; i++) {
			if (items[i] == null) continue;
			this.server.print("  " + i + ": " + items[i]);
			if (items[i].hasItemMeta() && items[i].getItemMeta().getLore() != null) {
				for (String l : items[i].getItemMeta().getLore()) this.server.print("      " + l);
			}
		}
	}

	private Player player(String name) {
		Player p = this.server.getPlayer(name);
		if (p == null || !p.getName().equalsIgnoreCase(name)) throw new IllegalArgumentException("no player " + name);
		return p;
	}

	private static int num(String[] w, int i) {
		return Integer.parseInt(w[i]);
	}

	/** java -jar server.jar PLUGIN.jar: runs in the current folder, reading lines from standard input. */
	public static void main(String[] args) throws Exception {
		Host host = new Host(new File("."));
		host.start(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Host.class.getClassLoader()));
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		String end = new String("end of input");
		Thread reader = new Thread(() -> {
			try (BufferedReader r = new BufferedReader(new InputStreamReader(System.in, "UTF-8"))) {
				for (String l = r.readLine(); l != null; l = r.readLine()) lines.add(l);
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			lines.add(end);
		});
		reader.setDaemon(true);
		reader.start();
		int wait = 0;
		while (!host.stopped) {
			long start = System.currentTimeMillis();
			for (String l; wait == 0 && !host.stopped && (l = lines.poll()) != null; ) {
				if (l == end) {
					host.stop();
				} else {
					wait = host.handle(l);
				}
			}
			host.server.getScheduler().tick();
			if (wait > 0) wait--;
			Thread.sleep(Math.max(0, 50 - (System.currentTimeMillis() - start)));
		}
	}
}
