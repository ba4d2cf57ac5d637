/*
 * Keeps one Holographic Displays hologram per crate block and remembers each hologram's location
 * by crate id, so it can be found and deleted later. create() builds and records a hologram,
 * remove() finds it among the plugin's holograms by that location, and removeAll() does this for
 * every loaded crate.
 */
package su.quanezo.synthcrates.hooks.external;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;

import java.util.HashMap;

import org.bukkit.Location;

import su.quanezo.synthcrates.SynthCrates;
import su.quanezo.synthcrates.manager.objects.Crate;
import su.quanezo.synthcrates.utils.Utils;

public class HDHook
{
  private SynthCrates plugin;
  private HashMap<String, Location> data;

  public HDHook(SynthCrates plugin)
  {
    this.plugin = plugin;
    this.data = new HashMap<>();
  }

  public void create(Crate crate)
  {
    if (crate.getBlockLocation().getBlock() == null) {
      return;
    }
    // Only the world and x, y, z are copied, so yaw and pitch stay at zero.
    Location sl = new Location(crate.getBlockLocation().getWorld(), crate
      .getBlockLocation().getX(), crate.getBlockLocation().getY(), crate
      .getBlockLocation().getZ());
    // The text is raised one block plus a quarter block per line, so four lines put the base 2.0
    // above the block's center.
    double y = 1.0D + 0.25D * crate.getHoloText().size();
    sl = Utils.getCenter(sl).add(0.0D, y, 0.0D);
    Hologram hologram = HologramsAPI.createHologram(this.plugin, sl);
    for (String s : crate.getHoloText()) {
      hologram.appendTextLine(s);
    }

    // The stored location is what remove() uses to find this hologram again. It is kept by crate
    // id, since saving and reloading replace the crate object.
    this.data.put(crate.getId(), sl);
  }

  public void remove(Crate crate) {
    if (!this.data.containsKey(crate.getId()))
      return;
    for (Hologram hl : HologramsAPI.getHolograms(this.plugin)) {
      // Matching needs exact Location equality; the first equal hologram is deleted and its entry
      // dropped.
      if (!hl.getLocation().equals(this.data.get(crate.getId())))
        continue;
      hl.delete();
      this.data.remove(crate.getId());
      return;
    }
  }

  public void removeAll()
  {
    for (Crate crate : this.plugin.getCrates().getCrates())
      remove(crate);
  }
}
