package su.quanezo.synthcrates.listeners;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

import su.quanezo.synthcrates.SynthCrates;
import su.quanezo.synthcrates.config.Lang;
import su.quanezo.synthcrates.hooks.Hook;
import su.quanezo.synthcrates.manager.objects.Crate;
import su.quanezo.synthcrates.manager.objects.CrateMenu;
import su.quanezo.synthcrates.manager.types.CrateType;
import su.quanezo.synthcrates.utils.Money;

public class MenuListener
  implements Listener
{
  private SynthCrates plugin;

  public MenuListener(SynthCrates plugin)
  {
    this.plugin = plugin;
  }

  @EventHandler
  public void onClick(InventoryClickEvent e) {
    CrateMenu cm = null;
    for (CrateMenu m : this.plugin.getMenus().getMenus()) {
      // Menus are recognised by inventory title alone.
      if (!e.getInventory().getTitle().equals(m.getTitle())) continue;
      cm = m;
      break;
    }

    if (cm == null) return;
    // The click is cancelled before the item checks, so even clicks on empty slots cannot move
    // items in a menu.
    e.setCancelled(true);
    Player p = (Player)e.getWhoClicked();
    ItemStack item = e.getCurrentItem();
    if ((item == null) || (!item.hasItemMeta()) || 
      (!item.getItemMeta().hasDisplayName())) return;
    String name = item.getItemMeta().getDisplayName();

    Crate c = null;
    for (Crate cr : this.plugin.getCrates().getCrates()) {
      // The crate is the menu crate of this menu at the clicked slot, whose menu item was clicked.
      if (cr.getType() != CrateType.MENU_CRATE || !cm.getId().equalsIgnoreCase(cr.getMenuID()) || cr.getMenuSlot() != e.getRawSlot()) continue;
      if (!name.equals(cr.getMenuItem().getItemMeta().getDisplayName())) continue;
      c = cr;
      break;
    }

    if (c == null) return;
    // Without Vault, crates open at no cost. With it, the cost is taken only when the crate opens.
    if (Hook.VAULT.isEnabled()) {
      if (c.getCost() > 0.0D) {
        double m = Money.getBalans(p);
        if (m < c.getCost()) {
          p.sendMessage(Lang.Prefix.toMsg() + 
            Lang.Crate_NoMoney.toMsg());
          p.closeInventory();
          return;
        }
      }
    }
    p.closeInventory();
    if (this.plugin.getCrates().preOpenCrate(p, c) && Hook.VAULT.isEnabled() && c.getCost() > 0.0D)
      Money.take(p, c.getCost());
  }

  @EventHandler
  public void onClickPrev(InventoryClickEvent e) {
    // The preview title is read as "<crate name> <page>". For example, "Gold 3" gives page 3. A
    // suffix that is no page number belongs to another crate: "Gold Big 3" is not Gold's.
    String name = ChatColor.stripColor(e.getInventory().getTitle());

    int page = 1;
    Crate c = null;

    for (Crate cr : this.plugin.getCrates().getCrates()) {
      String st = ChatColor.stripColor(cr.getName());
      // The title must start with the plain name and a space, as openPreview writes it, so editor
      // and menu titles that contain a crate's name are not taken for previews.
      if (!name.startsWith(st + " ")) continue;
      c = cr;
      try {
        page = Integer.parseInt(name.replace(st + " ", ""));
      }
      catch (NumberFormatException ex)
      {
        c = null;
        continue;
      }
      break;
    }

    if (c == null) return;
    e.setCancelled(true);
    int slot = e.getRawSlot();
    Player p = (Player)e.getWhoClicked();
    // Raw slots 53, 45 and 49 are the bottom-right, bottom-left and bottom-middle of a 54-slot
    // inventory. Page bounds are not checked here.
    if (slot == 53)
      this.plugin.getCrates().openPreview(p, c, page + 1);
    else if (slot == 45)
      this.plugin.getCrates().openPreview(p, c, page - 1);
    else if (slot == 49)
      p.closeInventory();
  }
}
