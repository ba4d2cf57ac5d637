/*
 * Links Citizens NPCs to crates by NPC id: left-clicking a bound NPC opens page 1 of that crate's
 * preview, and right-clicking starts opening it. The first crate with a matching id is used.
 */
package su.quanezo.synthcrates.listeners;

import net.citizensnpcs.api.event.NPCLeftClickEvent;
import net.citizensnpcs.api.event.NPCRightClickEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

import su.quanezo.synthcrates.SynthCrates;
import su.quanezo.synthcrates.manager.objects.Crate;

public class NPCListener implements Listener
{
  private SynthCrates plugin;

  public NPCListener(SynthCrates plugin)
  {
    this.plugin = plugin;
  }

  @EventHandler
  public void onClickL(NPCLeftClickEvent e)
  {
    int id = e.getNPC().getId();
    for (Crate crate : this.plugin.getCrates().getCrates()) {
      // An id of zero or below counts as unbound, so an NPC whose id is 0 never matches.
      if ((crate.getNpcId() <= 0) || (crate.getNpcId() != id)) continue;
      this.plugin.getCrates().openPreview(e.getClicker(), crate, 1);
      return;
    }
  }

  @EventHandler
  public void onClickR(NPCRightClickEvent e) {
    int id = e.getNPC().getId();
    for (Crate crate : this.plugin.getCrates().getCrates()) {
      if ((crate.getNpcId() <= 0) || (crate.getNpcId() != id)) continue;
      this.plugin.getCrates().preOpenCrate(e.getClicker(), crate);
      return;
    }
  }
}
