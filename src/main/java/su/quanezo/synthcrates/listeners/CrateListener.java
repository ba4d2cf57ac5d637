/*
 * Turns player actions into crate openings and previews, and limits what a player can do while
 * they have an entry in CrateManager's shared per-player maps. Using a crate item or clicking a
 * crate's bound block calls CrateManager's preOpenCrate or openPreview, and crate keys cannot be
 * placed as blocks. The remaining handlers check delay first and stop that entry on teleport,
 * drop, inventory open, interact or hotbar change. Without a delay entry, an entry in roll, ms or
 * csroll cancels those events, and inventory clicks are cancelled whenever such an entry exists.
 */
package su.quanezo.synthcrates.listeners;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

import su.quanezo.synthcrates.SynthCrates;
import su.quanezo.synthcrates.manager.CrateManager;
import su.quanezo.synthcrates.manager.objects.Crate;
import su.quanezo.synthcrates.manager.types.CrateType;

public class CrateListener implements Listener
{
  private SynthCrates plugin;
  private CrateManager cm;

  public CrateListener(SynthCrates plugin)
  {
    this.plugin = plugin;
    this.cm = this.plugin.getCrates();
  }

  @EventHandler
  public void onUseCr(PlayerInteractEvent e) {
    // Only the main-hand event is handled, so one click does not open a crate twice.
    if (e.getHand() == EquipmentSlot.OFF_HAND) {
      return;
    }
    if ((e.getItem() == null) || (!e.getItem().hasItemMeta()) || 
      (!e.getItem().getItemMeta().hasDisplayName())) return;
    Player p = e.getPlayer();

    ItemStack item = e.getItem();
    // The copy has amount 1, so a stack of several crate items still equals the crate's single
    // item.
    ItemStack copy = new ItemStack(item);
    copy.setAmount(1);
    for (Crate c : this.cm.getCrates()) {
      if (c.getType() != CrateType.ITEM_CRATE) continue;
      // The first item crate whose item matches is opened, and the vanilla use of the item is
      // cancelled.
      if (!copy.equals(c.getItem())) continue;
      this.cm.preOpenCrate(p, c);
      e.setCancelled(true);
      return;
    }
  }

  @EventHandler(ignoreCancelled=true)
  public void onPlace(BlockPlaceEvent e) {
    ItemStack item = e.getItemInHand();
    // Cancels placement only when the item is a crate key; any other item is left uncancelled.
    e.setCancelled(this.plugin.getCrates().isKey(item));
  }

  @EventHandler
  public void onCrateBlockInteract(PlayerInteractEvent e) {
    if (e.getHand() == EquipmentSlot.OFF_HAND) {
      return;
    }
    if (e.getClickedBlock() == null) return;
    Block b = e.getClickedBlock();
    Player p = e.getPlayer();
    for (Crate c : this.cm.getCrates()) {
      if (c.getType() != CrateType.BLOCK_CRATE) {
        continue;
      }
      // Sneaking creative admins unbind the crate from the clicked block
      if ((p.getGameMode() == GameMode.CREATIVE) && 
        (p.hasPermission("synthcrates.admin")) && 
        (e.getAction() == Action.LEFT_CLICK_BLOCK) && 
        (p.isSneaking()) && 
        (b.getLocation().equals(c.getBlockLocation()))) {
        // The crate is moved to 0, 0, 0 in the admin's world and saved, and neither a preview nor
        // an opening follows.
        c.setBlockLocation(new Location(p.getWorld(), 0.0D, 0.0D, 0.0D));
        this.plugin.getCrates().save(c);
        return;
      }

      // The first block crate bound to this block is used: a left click shows preview page 1, and
      // any other action with a clicked block, such as a right click, starts opening. Both cancel
      // the vanilla action.
      if (b.getLocation().equals(c.getBlockLocation())) {
        if (e.getAction() == Action.LEFT_CLICK_BLOCK)
          this.cm.openPreview(p, c, 1);
        else {
          this.cm.preOpenCrate(p, c);
        }
        e.setCancelled(true);
        return;
      }
    }
  }

  @EventHandler(ignoreCancelled=true)
  public void onClick(InventoryClickEvent e) {
    // Unlike the handlers below, this one ignores delay entries.
    Player p = (Player)e.getWhoClicked();
    if ((this.cm.roll.containsKey(p)) || 
      (this.cm.ms.containsKey(p)) || 
      (this.cm.csroll.containsKey(p)))
      e.setCancelled(true);
  }

  @EventHandler(ignoreCancelled=true)
  public void onTp(PlayerTeleportEvent e)
  {
    Player p = e.getPlayer();
    // A delay entry takes precedence: it is stopped and the teleport goes ahead, even if the
    // player also has a roll, ms or csroll entry.
    if (this.cm.delay.containsKey(p)) {
      this.cm.delay.get(p).stop();
    } else if ((this.cm.roll.containsKey(p)) || 
      (this.cm.ms.containsKey(p)) || 
      (this.cm.csroll.containsKey(p)))
      e.setCancelled(true);
  }

  @EventHandler(ignoreCancelled=true)
  public void onDrop(PlayerDropItemEvent e)
  {
    Player p = e.getPlayer();
    if (this.cm.delay.containsKey(p)) {
      this.cm.delay.get(p).stop();
    } else if ((this.cm.roll.containsKey(p)) || 
      (this.cm.ms.containsKey(p)) || 
      (this.cm.csroll.containsKey(p)))
      e.setCancelled(true);
  }

  @EventHandler(ignoreCancelled=true)
  public void onOpen(InventoryOpenEvent e)
  {
    Player p = (Player)e.getPlayer();
    if (this.cm.delay.containsKey(p)) {
      this.cm.delay.get(p).stop();
    } else if ((this.cm.roll.containsKey(p)) || 
      (this.cm.ms.containsKey(p)) || 
      (this.cm.csroll.containsKey(p)))
      e.setCancelled(true);
  }

  @EventHandler(ignoreCancelled=true)
  public void onInt(PlayerInteractEvent e)
  {
    Player p = e.getPlayer();
    if (this.cm.delay.containsKey(p)) {
      this.cm.delay.get(p).stop();
    } else if ((this.cm.roll.containsKey(p)) || 
      (this.cm.ms.containsKey(p)) || 
      (this.cm.csroll.containsKey(p)))
      e.setCancelled(true);
  }

  @EventHandler(ignoreCancelled=true)
  public void onHeld(PlayerItemHeldEvent e)
  {
    Player p = e.getPlayer();
    if (this.cm.delay.containsKey(p)) {
      this.cm.delay.get(p).stop();
    } else if ((this.cm.roll.containsKey(p)) || 
      (this.cm.ms.containsKey(p)) || 
      (this.cm.csroll.containsKey(p)))
      e.setCancelled(true);
  }
}
