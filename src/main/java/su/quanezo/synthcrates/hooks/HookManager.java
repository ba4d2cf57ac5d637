/*
 * Detects which supported plugins are installed, enables each matching Hook constant once, and
 * runs that hook's setup: Vault starts Money, Citizens registers NPCListener, and Holographic
 * Displays creates the HDHook that getHD returns. setup() ends by printing every hook's status to
 * the console, and disable() turns the hooks off again except Citizens.
 */
package su.quanezo.synthcrates.hooks;

import org.bukkit.plugin.PluginManager;

import su.quanezo.synthcrates.SynthCrates;
import su.quanezo.synthcrates.hooks.external.HDHook;
import su.quanezo.synthcrates.listeners.NPCListener;
import su.quanezo.synthcrates.utils.Money;

public class HookManager
{
  private SynthCrates plugin;
  private HDHook      hdHook;

  public HookManager(SynthCrates plugin)
  {
    this.plugin = plugin;
  }

  public void setup()
  {
    PluginManager pm = this.plugin.getPluginManager();
    for (Hook h : Hook.values()) {
      // A hook whose plugin is absent is left untouched, and one already enabled is skipped, so
      // calling setup() again neither repeats Money.setup() nor registers a second NPCListener.
      if (pm.getPlugin(h.getPluginName()) != null) {
        if (h.isEnabled()) {
          continue;
        }
        h.enable();
        switch (h)
        {
        case VAULT: 
          Money.setup();
          break;
        case CITIZENS: 
          pm.registerEvents(new NPCListener(this.plugin), this.plugin);
          break;
        case HOLOGRAPHIC_DISPLAYS: 
          this.hdHook = new HDHook(this.plugin);
        }
      }
    }
    sendStatus();
  }

  private void sendStatus()
  {
    this.plugin.getServer().getConsoleSender().sendMessage("§3---------[ §bHooks Initializing §3]---------");
    for (Hook h : Hook.values()) {
      this.plugin.getServer().getConsoleSender()
        .sendMessage("§7> §f" + h.getPluginName() + ": " + getColorStatus(h.isEnabled()));
    }
    this.plugin.getServer().getConsoleSender().sendMessage("§6---------[ §eData Loading §6]---------");
  }

  private String getColorStatus(boolean b)
  {
    if (b) {
      return "§aSuccess!";
    }
    return "§cNot found / Error.";
  }

  public void disable()
  {
    for (Hook h : Hook.values()) {
      if (h == Hook.CITIZENS) {
        continue;
      }
      h.disable();
    }
  }

  /**
   * Null until setup() has found Holographic Displays.
   */
  public HDHook getHD() {
    return this.hdHook;
  }
}
