/*
 * Entry point of the Bukkit plugin, which wires the crate plugin together. onEnable registers the
 * /synthcrates executor, prints a status banner and checks the server version. It then builds and
 * sets up the config, hook, menu, crate, player and task managers, registers the listeners and
 * starts the tasks. rel runs the same setup sequence again on the existing manager objects, and
 * onDisable removes holograms and stops scheduled tasks. Other classes reach the shared managers
 * through the getters here or through the static instance field.
 */
package su.quanezo.synthcrates;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

import su.quanezo.synthcrates.cmds.MainCommand;
import su.quanezo.synthcrates.config.Config;
import su.quanezo.synthcrates.config.ConfigManager;
import su.quanezo.synthcrates.editor.GeneralEditor;
import su.quanezo.synthcrates.hooks.Hook;
import su.quanezo.synthcrates.hooks.HookManager;
import su.quanezo.synthcrates.listeners.CrateListener;
import su.quanezo.synthcrates.listeners.MenuListener;
import su.quanezo.synthcrates.manager.CrateManager;
import su.quanezo.synthcrates.manager.MenuManager;
import su.quanezo.synthcrates.manager.PlayerManager;
import su.quanezo.synthcrates.nms.NMS;
import su.quanezo.synthcrates.nms.VersionUtils;
import su.quanezo.synthcrates.tasks.TaskManager;

public class SynthCrates extends JavaPlugin{

	/**
	 * Assigned first in onEnable and never cleared, giving static access to the running plugin.
	 */
	public static SynthCrates instance;
	
	private PluginManager pm;
	private VersionUtils	vu;
	private ConfigManager cm;
	private HookManager hm;
	private MenuManager menu;
	private CrateManager crates;
	private PlayerManager pl;
	private GeneralEditor ge;
	private TaskManager tasks;
	
	@Override
	public void onEnable(){
		instance = this;
		
		getCommand("synthcrates").setExecutor(new MainCommand(this));
		
		pm = getServer().getPluginManager();
		sendStatus();
		
		vu = new VersionUtils();
		// If the version lookup fails or the version is unsupported, the plugin disables itself
		// and returns before any manager is created, so those fields stay null.
		if (!vu.setup()){
			getServer().getConsoleSender().sendMessage("§7> §fServer version: §cUnsupported / Error.");
			this.pm.disablePlugin(this);
			return;
		}
		
		// Every manager is constructed before any setup call runs, so all manager objects exist by
		// the time each setup executes.
		cm = new ConfigManager(this);
		hm = new HookManager(this);
		menu = new MenuManager(this);
		crates = new CrateManager(this);
		pl = new PlayerManager(this);
		tasks = new TaskManager(this);
		
		cm.setup();
		hm.setup();
		menu.setup();
		crates.setup();
		pl.setup();
		// The editor is built only after configs, menus and crates are set up, and rel does not
		// rebuild it.
		ge = new GeneralEditor(this);
		pm.registerEvents(new CrateListener(this),this);
		pm.registerEvents(new MenuListener(this),this);
		tasks.start();
	}
	
	@Override
	public void onDisable(){
		if(Hook.HOLOGRAPHIC_DISPLAYS.isEnabled()){
			this.hm.getHD().removeAll();
		}
		// tasks is not created when the plugin is disabled during an unsupported-version startup
		if (tasks != null){
			tasks.stop();
		}
		// Cancels every scheduler task this plugin still owns, including tasks the task manager
		// does not track.
		this.getServer().getScheduler().cancelTasks(this);
		
	}
	
	public void rel(){
		if(Hook.HOLOGRAPHIC_DISPLAYS.isEnabled()){
			this.hm.getHD().removeAll();
		}
		// The block-effect task is stopped and hooks disabled before setup runs again. Running open
		// delays and animations go on with the crate they started with, so their players still
		// get their reward and are not left busy.
		tasks.stop();
		this.hm.disable();
		
		cm.setup();
		hm.setup();
		menu.setup();
		crates.setup();
		pl.setup();
		tasks.start();
	}
	
	private void sendStatus(){
		this.getServer().getConsoleSender().sendMessage("§2---------[ §aPlugin Initializing §2]---------");
		this.getServer().getConsoleSender().sendMessage("§7> §fPlugin name: §a" + this.getName());
		this.getServer().getConsoleSender().sendMessage("§7> §fAuthor: §a" + this.getDescription().getAuthors().get(0));
		this.getServer().getConsoleSender().sendMessage("§7> §fVersion: §a" + this.getDescription().getVersion());
	}

	public PluginManager getPluginManager(){
		return pm;
	}
	
	public VersionUtils.Version getVersion(){
		return vu.getVersion();
	}
	
	public NMS getNMS(){
		return vu.getNMS();
	}
	
	public ConfigManager getCM(){
		return cm;
	}
	
	public HookManager getHM(){
		return hm;
	}
	
	public Config getCFG(){
		return cm.getCFG();
	}
	
	public CrateManager getCrates(){
		return crates;
	}
	
	public MenuManager getMenus(){
		return menu;
	}
	
	public PlayerManager getPlayerManager(){
		return pl;
	}
	
	public GeneralEditor getEditor(){
		return ge;
	}
	
	
}
