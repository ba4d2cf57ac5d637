/*
 * Builds a chest-inventory editor for crates and turns the player's clicks and chat replies into
 * changes to crate data. It has four kinds of 54-slot screen: a paged crate list, one crate's
 * settings, that crate's effects, and a paged reward list with a screen for each reward. Each
 * screen has a click handler that knows its screen by a title prefix and reads the crate id, page
 * or reward index back out of the rest of the title. Buttons that toggle or step a value change
 * the Crate, save it through plugin.getCrates() and redraw straight away. Buttons that need text
 * close the inventory and start a chat session in ge; onChat finishes it by applying the message,
 * ending the session, and then saving and reopening the matching screen one tick later.
 */
package su.quanezo.synthcrates.editor.objects;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

import su.quanezo.synthcrates.SynthCrates;
import su.quanezo.synthcrates.editor.Editor;
import su.quanezo.synthcrates.editor.EditorType;
import su.quanezo.synthcrates.editor.EditorUtils;
import su.quanezo.synthcrates.editor.GeneralEditor;
import su.quanezo.synthcrates.hooks.Hook;
import su.quanezo.synthcrates.manager.objects.Crate;
import su.quanezo.synthcrates.manager.objects.CrateReward;
import su.quanezo.synthcrates.manager.types.CrateEffectType;
import su.quanezo.synthcrates.manager.types.CrateSubType;
import su.quanezo.synthcrates.manager.types.CrateType;
import su.quanezo.synthcrates.manager.types.SEffectType;
import su.quanezo.synthcrates.utils.Utils;

/**
 * Keeps no per-player state of its own. The screen a player has open is known only from its
 * inventory title, and a pending chat edit lives in ge, keyed by player. Every click handler here
 * receives every InventoryClickEvent and returns at once unless the title contains its own prefix.
 */
public class CrateEditor implements Listener {

    /**
     * Gives access to the crate store (lookup by id, create, delete, save) and to the menu store,
     * which is checked when a menu crate's menu id is set.
     */
    private SynthCrates  plugin;
    /**
     * Shared edit-session holder. startEdit records the crate, reward, EditorType and index being
     * edited, onChat reads isEdit and the edit map, and endEdit clears the session.
     */
    private GeneralEditor ge;

    /**
     * Title prefixes that tell the screens apart. Handlers test them with contains, so no prefix
     * may appear inside another screen's title. ceMain is followed directly by the page number
     * ("[SC]:Main2"), the others by a space and the crate id, and the reward screens add ":" and a
     * page or reward index. cfEdit differs from ceEdit in letter case as well as text.
     */
    private final String
            pp = "",
            ceMain = "[SC]:Main",
            ceEdit = "[SC]:Edit ",
            cfEdit  = "[Sc]:Eff ",
            crMain = "[SCR]:Main ",
            crEdit = "[SCR]:Edit "
            ;

    public CrateEditor(SynthCrates plugin, GeneralEditor ge){
        this.plugin = plugin;
        this.ge = ge;
    }

    /*
    ================
     open: Crate Main
    ================
     */

    public void open(Player p, int page){
        // Pages are 1-based, so a page of 0 or below, as the previous button could send, is raised
        // to the first page.
        if (page < 1){page = 1;}
        // Works on a copy of the store's crates, so the slicing below does not touch the store's
        // own collection.
        List<Crate> list = new ArrayList<>();
        list.addAll(plugin.getCrates().getCrates());
        // pages is the number of 45-crate slices from Utils.split, 45 being the grid above the
        // bottom row. When there are no slices (pages < 1) the list is emptied, so only the bottom
        // row and the create button are drawn. Otherwise the slice for this page is kept; with 45
        // per slice, 100 crates make pages 1 to 3 and page 3 shows the last 10.
        int pages = Utils.split(list, 45).size();
        if (pages < 1) { list = new ArrayList<>(); } else { list = Utils.split(list, 45).get(page-1); }

        // The page number goes straight after ceMain, for example "[SC]:Main2". onMainClick strips
        // the prefix and parses what remains as the current page.
        Inventory inv = Bukkit.createInventory(null, 54, ceMain+(page));
        ItemStack filler = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);

        // The bottom row, slots 45 to 53, starts as plain filler, and the navigation and create
        // buttons overwrite slots 45, 49 and 53 later. Filler panes get no ItemMeta, and that is
        // what makes the click handler ignore them.
        for (int i = 45; i < 54; i++){
            inv.setItem(i, filler);
        }

        // i is the next free grid slot, so it stays within 0 to 44 as long as a page slice holds
        // at most 45 crates.
        int i = 0;
        for (Crate c : list){
            // Null entries are skipped without using up a slot, so the crates after them move up.
            if (c == null) continue;
            List<String> lore = new ArrayList<>();
            ItemStack crateItem = getCrateItemByType(c);
            ItemMeta meta = crateItem.getItemMeta();

            // The display name is the crate id after a colour code. onMainClick strips the colour
            // and matches the rest against crate ids, so this text must stay exactly the id.
            meta.setDisplayName("\u00a77"+c.getId());

            lore.add("\u00a76> \u00a77Name: "+ c.getName());
            lore.add("");
            lore.add("\u00a77[\u00a7a*\u00a77] Left Click: \u00a7aEdit");
            lore.add("\u00a77[\u00a7a*\u00a77] Right Click: \u00a7aRemove");
            meta.setLore(lore);

            crateItem.setItemMeta(meta);
            inv.setItem(i, crateItem);
            i++;
        }

        // Shown only when a later page exists.
        if (page < pages){
            ItemStack next = new ItemStack(Material.ARROW);
            ItemMeta meta = next.getItemMeta();
            meta.setDisplayName("\u00a7aNext page ->");
            next.setItemMeta(meta);
            inv.setItem(53, next);
        }

        // The previous arrow goes on slot 45 from page 2 onward. On page 1 slot 45 stays filler,
        // and clicks on it do nothing.
        if (page > 1){
            ItemStack previous = new ItemStack(Material.ARROW);
            ItemMeta meta = previous.getItemMeta();
            meta.setDisplayName("\u00a7c<- Previous page");
            previous.setItemMeta(meta);
            inv.setItem(45, previous);
        }

        // The create button sits in slot 49; clicking it starts a CRATE_CREATE_NEW chat session.
        ItemStack create = new ItemStack(Material.LIME_STAINED_GLASS_PANE);
        ItemMeta meta = create.getItemMeta();
        meta.setDisplayName("\u00a77[\u00a7a*\u00a77] \u00a7aCreate a new crate");
        create.setItemMeta(meta);
        inv.setItem(49, create);

        p.openInventory(inv);
    }

    @EventHandler
    public void onMainClick(InventoryClickEvent e){
        // Recognises the list screen by its title prefix and cancels every click while it is open,
        // including clicks in the player's own inventory, so no item can be taken out or put in.
        if (!e.getInventory().getTitle().contains(ceMain)){return;}
        e.setCancelled(true);
        ItemStack item = e.getCurrentItem();
        // Filler panes and empty slots have no ItemMeta and stop here, so only crate icons and the
        // buttons go further.
        if (item == null || !item.hasItemMeta()) return;
        Player p = (Player) e.getWhoClicked();
        // Raw slots, so clicks in the player's own inventory below are not taken as list slots.
        int slot = e.getRawSlot();
        if (slot < 45){
            // A left click searches the crates for an id equal to the stripped display name and
            // opens that crate's editor. If no crate matches, nothing happens.
            String name = ChatColor.stripColor(item.getItemMeta().getDisplayName());
            if (e.isLeftClick()){
                for (Crate c : plugin.getCrates().getCrates()){
                    if (c.getId().equals(name)){
                        openCrate1(p, c);
                        return;
                    }
                }
            } else if (e.isRightClick()){
                // A right click deletes the crate found by that id and redraws the list from page
                // 1, whatever page was open. Clicks that are neither left nor right do nothing.
                plugin.getCrates().delete(plugin.getCrates().getCrateById(name));
                open(p, 1);
                return;
            }
        } else {
            // Slots 45 and above are the bottom row plus the player's own inventory. The current
            // page comes from the title, so "[SC]:Main2" gives 2, next opens 3 and previous opens
            // 1. Only slots 45, 49 and 53 do anything here.
            int page = Integer.parseInt(e.getInventory().getTitle().replace(ceMain, ""));
            if (slot == 53){
                open(p, page+1);
            } else if (slot == 45){
                open(p, page-1);
            } else if (slot == 49){
                // The session starts with no crate and no reward. onChat's CRATE_CREATE_NEW case
                // takes the typed id, creates the crate and reopens this list.
                ge.startEdit(p, null, null, EditorType.CRATE_CREATE_NEW, 0, 0);
                p.closeInventory();
                EditorUtils.tipType(p, "&7Type crate ID. Must be &aunique&7.");
            }
        }
    }

    private void openCrate1(Player p, Crate c){
        // The title is "[SC]:Edit <id>". onCrate1Click parses it back and looks the crate up again
        // on every click instead of keeping a reference to it.
        Inventory inv = Bukkit.createInventory(null, 54, ceEdit+(c.getId()));
        ItemStack filler = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        // The top and bottom rows are filler without meta, so onCrate1Click ignores clicks on
        // them.
        for (int i = 0; i < 9; i++){ inv.setItem(i, filler); }
        for (int i = 45; i < 54; i++){ inv.setItem(i, filler); }

        // Slots 11 to 15 hold settings that every crate type has. onCrate1Click maps these same
        // slot numbers to their actions, so moving a button means changing both the layout and
        // that switch.
        ItemStack item = new ItemStack(Material.NAME_TAG);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName("\u00a7eCrate Name");
        meta.setLore(Arrays.asList(
                "\u00a77Current: \u00a7e" + c.getName(),
                "",
                "\u00a7eClick to change"
        ));
        item.setItemMeta(meta);
        inv.setItem(11, item);

        item = new ItemStack(Material.CHEST);
        meta = item.getItemMeta();
        meta.setDisplayName("\u00a7eCrate Type");
        meta.setLore(Arrays.asList(
                "\u00a77Current type: \u00a7e" + c.getType().name(),
                "",
                "\u00a7eClick to change"
        ));
        item.setItemMeta(meta);
        inv.setItem(12, item);

        item = new ItemStack(Material.ENDER_CHEST);
        meta = item.getItemMeta();
        meta.setDisplayName("\u00a7eCrate Sub Type");
        meta.setLore(Arrays.asList(
                "\u00a77Current sub type: \u00a7e" + c.getSubType().name(),
                "",
                "\u00a7eClick to change"
        ));
        item.setItemMeta(meta);
        inv.setItem(13, item);

        item = new ItemStack(Material.TRIPWIRE_HOOK);
        meta = item.getItemMeta();
        meta.setDisplayName("\u00a7eKey Crate");
        meta.setLore(Arrays.asList(
                "\u00a77Current: \u00a7e" + c.isKeyNeed(),
                "",
                "\u00a7eClick to change"
        ));
        item.setItemMeta(meta);
        inv.setItem(14, item);

        item = new ItemStack(Material.REPEATER);
        meta = item.getItemMeta();
        meta.setDisplayName("\u00a7eOpen cooldown");
        meta.setLore(Arrays.asList(
                "\u00a77Current: \u00a7e" + c.getCd() + " sec.",
                "",
                "\u00a7eClick to change"
        ));
        item.setItemMeta(meta);
        inv.setItem(15, item);

        // The NPC id button is drawn only when the Citizens hook is enabled. Otherwise slot 27 is
        // empty, and a click there is dropped before the switch.
        if (Hook.CITIZENS.isEnabled()){
            item = new ItemStack(Material.PLAYER_HEAD);
            meta = item.getItemMeta();
            meta.setDisplayName("\u00a7eNPC ID");
            meta.setLore(Arrays.asList(
                    "\u00a77Current: \u00a7e" + c.getNpcId(),
                    "",
                    "\u00a7eClick to change"
            ));
            item.setItemMeta(meta);
            inv.setItem(27, item);
        }

        // Slots 43 and 44 open the effects screen and the reward list.
        item = new ItemStack(Material.BLAZE_POWDER);
        meta = item.getItemMeta();
        meta.setDisplayName("\u00a7eCrate Effects");
        meta.setLore(Arrays.asList(
                "\u00a7eClick to manage"
        ));
        item.setItemMeta(meta);
        inv.setItem(43, item);

        item = new ItemStack(Material.DROPPER);
        meta = item.getItemMeta();
        meta.setDisplayName("\u00a7eCrate Rewards");
        meta.setLore(Arrays.asList(
                "\u00a7eClick to manage"
        ));
        item.setItemMeta(meta);
        inv.setItem(44, item);

        item = new ItemStack(Material.ENDER_PEARL);
        // The icon itself shows the broadcast state: an ender eye when broadcasting is on, an
        // ender pearl when it is off.
        if (c.isBroadcast()){item.setType(Material.ENDER_EYE);}
        meta = item.getItemMeta();
        meta.setDisplayName("\u00a7eReward Broadcast");
        meta.setLore(Arrays.asList(
                "\u00a77Current: \u00a7e" + c.isBroadcast(),
                "\u00a77Message: \u00a7e" + c.getBC(),
                "",
                "\u00a77[\u00a7e*\u00a77] Left Click: \u00a7eToggle",
                "\u00a77[\u00a7e*\u00a77] Right Click: \u00a7eChange message"
        ));
        item.setItemMeta(meta);
        inv.setItem(35, item);

        // The min/max rewards button is drawn only for sub type NONE. For other sub types slot 26
        // stays empty and clicks on it are dropped before the switch. The four click combinations
        // listed in the lore are handled in onCrate1Click.
        if (c.getSubType() == CrateSubType.NONE) {
            item = new ItemStack(Material.HOPPER);
            meta = item.getItemMeta();
            meta.setDisplayName("\u00a7eMin and Max Rewards");
            meta.setLore(Arrays.asList(
                    "\u00a77Current: \u00a7e" + c.getMinRewards()+"\u00a77 - \u00a7e"+c.getMaxRewards(),
                    "",
                    "\u00a77[\u00a7e*\u00a77] LMB: \u00a7e+1 to min",
                    "\u00a77[\u00a7e*\u00a77] RMB: \u00a7e+1 to max",
                    "\u00a77[\u00a7e*\u00a77] Shift+LMB: \u00a7e-1 to min",
                    "\u00a77[\u00a7e*\u00a77] Shift+RMB: \u00a7e-1 to max"
            ));
            item.setItemMeta(meta);
            inv.setItem(26, item);
        }

        // Slots 28 to 32 and 37 to 41 change meaning with the crate type. Item crates use 28 to 32
        // and, when a key is needed, 37 to 40; block crates use 30 to 32 and the same key slots;
        // menu crates use 30 to 32 and 39 to 41. onCrate1Click repeats these type checks slot by
        // slot, so both places must change together.
        if (c.getType() == CrateType.ITEM_CRATE) {
            // The button uses the crate item's material so the player sees the current item; only
            // the type is copied, not the item's name, lore or enchantments.
            item = new ItemStack(c.getItem().getType());
            meta = item.getItemMeta();
            meta.setDisplayName("\u00a7eCrate Item");
            meta.setLore(Arrays.asList(
                    "\u00a77Current: \u00a7e" + c.getItem().getType().name(),
                    "",
                    "\u00a7eClick to change"
            ));
            item.setItemMeta(meta);
            inv.setItem(28, item);

            item = new ItemStack(Material.PAPER);
            meta = item.getItemMeta();
            meta.setDisplayName("\u00a7eCrate Item Name");
            meta.setLore(Arrays.asList(
                    "\u00a77Current: \u00a7e" + c.getItem().getItemMeta().getDisplayName(),
                    "",
                    "\u00a7eClick to change"
            ));
            item.setItemMeta(meta);
            inv.setItem(29, item);

            item = new ItemStack(Material.MAP);
            meta = item.getItemMeta();
            meta.setDisplayName("\u00a7eCrate Item Lore");
            List<String> lore = new ArrayList<>();
            // The crate item's lore follows "Current:" one line at a time, or a red empty marker
            // when the item has no lore; the click hints come after it.
            lore.add("\u00a77Current: \u00a7e");
            if (c.getItem().getItemMeta().getLore()!= null) {
                for (String s : c.getItem().getItemMeta().getLore()) {
                    lore.add(s);
                }
            } else {
                lore.add("\u00a7c* Empty *");
            }
            lore.add("");
            lore.add("\u00a77[\u00a7e*\u00a77] Left Click: \u00a7eAdd line");
            lore.add("\u00a77[\u00a7e*\u00a77] Right Click: \u00a7eRemove line");
            meta.setLore(lore);
            item.setItemMeta(meta);
            inv.setItem(30, item);

            item = new ItemStack(Material.ENCHANTED_BOOK);
            meta = item.getItemMeta();
            meta.setDisplayName("\u00a7eCrate Item Enchanted");
            lore = new ArrayList<>();
            // The status shows hasEnchants, so any enchantment on the item reads as true, not only
            // the one the toggle adds.
            lore.add("\u00a77Current: \u00a7e" + c.getItem().getItemMeta().hasEnchants());
            lore.add("");

            lore.add("\u00a77[\u00a7e*\u00a77] Left Click: \u00a7eAdd enchant");
            lore.add("\u00a77[\u00a7e*\u00a77] Right Click: \u00a7eRemove enchant");
            meta.setLore(lore);
            item.setItemMeta(meta);
            inv.setItem(31, item);

            item = new ItemStack(Material.COMPARATOR);
            meta = item.getItemMeta();
            meta.setDisplayName("\u00a7eCrate Open Delay");
            meta.setLore(Arrays.asList(
                    "\u00a77Current: \u00a7e" + c.getOpenDelay(),
                    "",
                    "\u00a7eClick to change"
            ));
            item.setItemMeta(meta);
            inv.setItem(32, item);

            // Key buttons are drawn only when the crate needs a key. Otherwise slots 37 to 40 stay
            // empty, and their clicks are dropped before the switch.
            if (c.isKeyNeed()){
                item = new ItemStack(c.getKey().getType());
                meta = item.getItemMeta();
                meta.setDisplayName("\u00a7eCrate Key");
                meta.setLore(Arrays.asList(
                        "\u00a77Current: \u00a7e" + c.getKey().getType().name(),
                        "",
                        "\u00a7eClick to change"
                ));
                item.setItemMeta(meta);
                inv.setItem(37, item);

                item = new ItemStack(Material.PAPER);
                meta = item.getItemMeta();
                meta.setDisplayName("\u00a7eCrate Key Name");
                meta.setLore(Arrays.asList(
                        "\u00a77Current: \u00a7e" + c.getKey().getItemMeta().getDisplayName(),
                        "",
                        "\u00a7eClick to change"
                ));
                item.setItemMeta(meta);
                inv.setItem(38, item);

                item = new ItemStack(Material.MAP);
                meta = item.getItemMeta();
                meta.setDisplayName("\u00a7eCrate Key Lore");
                lore = new ArrayList<>();
                lore.add("\u00a77Current: \u00a7e");
                if (c.getKey().getItemMeta().getLore() != null) {
                    for (String s : c.getKey().getItemMeta().getLore()) {
                        lore.add(s);
                    }
                } else {
                    lore.add("\u00a7c* Empty *");
                }
                lore.add("");
                lore.add("\u00a77[\u00a7e*\u00a77] Left Click: \u00a7eAdd line");
                lore.add("\u00a77[\u00a7e*\u00a77] Right Click: \u00a7eRemove line");
                meta.setLore(lore);
                item.setItemMeta(meta);
                inv.setItem(39, item);

                item = new ItemStack(Material.ENCHANTED_BOOK);
                meta = item.getItemMeta();
                meta.setDisplayName("\u00a7eCrate Key Enchanted");
                lore = new ArrayList<>();
                lore.add("\u00a77Current: \u00a7e" + c.getKey().getItemMeta().hasEnchants());
                lore.add("");

                lore.add("\u00a77[\u00a7e*\u00a77] Left Click: \u00a7eAdd enchant");
                lore.add("\u00a77[\u00a7e*\u00a77] Right Click: \u00a7eRemove enchant");
                meta.setLore(lore);
                item.setItemMeta(meta);
                inv.setItem(40, item);
            }
        } else if (c.getType() == CrateType.BLOCK_CRATE){
            // The block location is shown as the world name followed by the stored x, y and z
            // values.
            item = new ItemStack(Material.MAP);
            meta = item.getItemMeta();
            meta.setDisplayName("\u00a7eCrate Block Location");
            meta.setLore(Arrays.asList(
                    "\u00a77Current: \u00a7e"+c.getBlockLocation().getWorld().getName()+", "+c.getBlockLocation().getX()+", "+c.getBlockLocation().getY()+", "+c.getBlockLocation().getZ(),
                    "\u00a7eClick to change"
            ));
            item.setItemMeta(meta);
            inv.setItem(30, item);

            item = new ItemStack(Material.SLIME_BLOCK);
            meta = item.getItemMeta();
            meta.setDisplayName("\u00a7eCrate Pushback");
            meta.setLore(Arrays.asList(
                    "\u00a77Currently: \u00a7e"+c.isPushback(),
                    "\u00a77Modifiers: \u00a7e"+c.getPushX()+", "+c.getPushY()+", "+c.getPushZ(),
                    "",
                    "\u00a77[\u00a7e*\u00a77] Left Click: \u00a7eToggle",
                    "\u00a77[\u00a7e*\u00a77] Right Click: \u00a7eChange modifiers"
            ));
            item.setItemMeta(meta);
            inv.setItem(31, item);

            // Toggling the hologram uses the middle click, because left and right click add and
            // remove lines.
            item = new ItemStack(Material.ARMOR_STAND);
            meta = item.getItemMeta();
            meta.setDisplayName("\u00a7eBlock hologram");
            List<String> lore = new ArrayList<>();
            lore.add("\u00a77Current: \u00a7e"+c.isHolo());
            lore.add("\u00a77Lines: ");
            // Each stored hologram line becomes its own lore line, in stored order.
            for (String s : c.getHoloText()){
                lore.add(s);
            }
            lore.add("");
            lore.add("\u00a77[\u00a7e*\u00a77] Middle Click: \u00a7eToggle");
            lore.add("\u00a77[\u00a7e*\u00a77] Left Click: \u00a7eAdd line");
            lore.add("\u00a77[\u00a7e*\u00a77] Right Click: \u00a7eRemove line");
            meta.setLore(lore);
            item.setItemMeta(meta);
            inv.setItem(32, item);

            if (c.isKeyNeed()){
                item = new ItemStack(c.getKey().getType());
                meta = item.getItemMeta();
                meta.setDisplayName("\u00a7eCrate Key");
                meta.setLore(Arrays.asList(
                        "\u00a77Current: \u00a7e" + c.getKey().getType().name(),
                        "",
                        "\u00a7eClick to change"
                ));
                item.setItemMeta(meta);
                inv.setItem(37, item);

                item = new ItemStack(Material.PAPER);
                meta = item.getItemMeta();
                meta.setDisplayName("\u00a7eCrate Key Name");
                meta.setLore(Arrays.asList(
                        "\u00a77Current: \u00a7e" + c.getKey().getItemMeta().getDisplayName(),
                        "",
                        "\u00a7eClick to change"
                ));
                item.setItemMeta(meta);
                inv.setItem(38, item);

                item = new ItemStack(Material.MAP);
                meta = item.getItemMeta();
                meta.setDisplayName("\u00a7eCrate Key Lore");
                lore = new ArrayList<>();
                lore.add("\u00a77Current: \u00a7e");
                if (c.getKey().getItemMeta().getLore() != null) {
                    for (String s : c.getKey().getItemMeta().getLore()) {
                        lore.add(s);
                    }
                } else {
                    lore.add("\u00a7c* Empty *");
                }
                lore.add("");
                lore.add("\u00a77[\u00a7e*\u00a77] Left Click: \u00a7eAdd line");
                lore.add("\u00a77[\u00a7e*\u00a77] Right Click: \u00a7eRemove line");
                meta.setLore(lore);
                item.setItemMeta(meta);
                inv.setItem(39, item);

                item = new ItemStack(Material.ENCHANTED_BOOK);
                meta = item.getItemMeta();
                meta.setDisplayName("\u00a7eCrate Key Enchanted");
                lore = new ArrayList<>();
                lore.add("\u00a77Current: \u00a7e" + c.getKey().getItemMeta().hasEnchants());
                lore.add("");

                lore.add("\u00a77[\u00a7e*\u00a77] Left Click: \u00a7eAdd enchant");
                lore.add("\u00a77[\u00a7e*\u00a77] Right Click: \u00a7eRemove enchant");
                meta.setLore(lore);
                item.setItemMeta(meta);
                inv.setItem(40, item);
            }
        } else if (c.getType() == CrateType.MENU_CRATE){
            // Menu crates show menu id, cost and slot on 30 to 32, the same slots that item and
            // block crates use for other settings.
            item = new ItemStack(Material.ITEM_FRAME);
            meta = item.getItemMeta();
            meta.setDisplayName("\u00a7eMenu ID");
            meta.setLore(Arrays.asList(
                    "\u00a77Current: \u00a7e" + c.getMenuID(),
                    "\u00a7eClick to change"
            ));
            item.setItemMeta(meta);
            inv.setItem(30, item);

            item = new ItemStack(Material.GOLD_NUGGET);
            meta = item.getItemMeta();
            meta.setDisplayName("\u00a7eCrate Cost");
            meta.setLore(Arrays.asList(
                    "\u00a77Current: \u00a7e" + c.getCost(),
                    "\u00a7eClick to change"
            ));
            item.setItemMeta(meta);
            inv.setItem(31, item);

            item = new ItemStack(Material.HOPPER);
            meta = item.getItemMeta();
            meta.setDisplayName("\u00a7eMenu Slot");
            meta.setLore(Arrays.asList(
                    "\u00a77Current: \u00a7e" + c.getMenuSlot(),
                    "\u00a7eClick to change"
            ));
            item.setItemMeta(meta);
            inv.setItem(32, item);

            // The menu item's material, name and lore go on 39 to 41. Item and block crates use 39
            // and 40 for key lore and key enchant, and onCrate1Click tells the two apart by crate
            // type.
            item = new ItemStack(c.getMenuItem().getType());
            meta = item.getItemMeta();
            meta.setDisplayName("\u00a7eCrate Menu Item");
            meta.setLore(Arrays.asList(
                    "\u00a77Current: \u00a7e" + c.getMenuItem().getType().name(),
                    "",
                    "\u00a7eClick to change"
            ));
            item.setItemMeta(meta);
            inv.setItem(39, item);

            item = new ItemStack(Material.PAPER);
            meta = item.getItemMeta();
            meta.setDisplayName("\u00a7eCrate Menu Item Name");
            meta.setLore(Arrays.asList(
                    "\u00a77Current: \u00a7e" + c.getMenuItem().getItemMeta().getDisplayName(),
                    "",
                    "\u00a7eClick to change"
            ));
            item.setItemMeta(meta);
            inv.setItem(40, item);

            item = new ItemStack(Material.MAP);
            meta = item.getItemMeta();
            meta.setDisplayName("\u00a7eCrate Menu Item Lore");
            List<String> lore = new ArrayList<>();
            lore.add("\u00a77Current: \u00a7e");
            if (c.getMenuItem().getItemMeta().getLore() != null) {
                for (String s : c.getMenuItem().getItemMeta().getLore()) {
                    lore.add(s);
                }
            } else {
                lore.add("\u00a7c* Empty *");
            }
            lore.add("");
            lore.add("\u00a77[\u00a7e*\u00a77] Left Click: \u00a7eAdd line");
            lore.add("\u00a77[\u00a7e*\u00a77] Right Click: \u00a7eRemove line");
            meta.setLore(lore);
            item.setItemMeta(meta);
            inv.setItem(41, item);
        }

        // The back button on 49 returns to the crate list at page 1.
        item = new ItemStack(Material.YELLOW_STAINED_GLASS_PANE);
        meta = item.getItemMeta();
        meta.setDisplayName("\u00a77[\u00a7e*\u00a77] \u00a7eBack");
        item.setItemMeta(meta);
        inv.setItem(49, item);

        p.openInventory(inv);
    }

    @EventHandler
    public void onCrate1Click(InventoryClickEvent e){
        // Uses the same guard as the list screen: match the title prefix, cancel every click, and
        // ignore items without meta.
        if (!e.getInventory().getTitle().contains(ceEdit)){return;}
        e.setCancelled(true);
        if (e.getCurrentItem() == null || !e.getCurrentItem().hasItemMeta()){return;}
        Player p = (Player) e.getWhoClicked();
        int slot = e.getRawSlot();

        //       crate id from invntory title
        String id = ChatColor.stripColor(e.getInventory().getTitle().replace(ceEdit, ""));
        // The crate is fetched by id on each click, so the edit acts on whatever getCrateById
        // returns at that moment.
        Crate c = plugin.getCrates().getCrateById(id);

        // Each case does one of two things. It changes the crate, saves it and redraws this screen
        // at once. Or it sends a prompt, starts a session of the matching EditorType and closes
        // the inventory so the player can type; onChat then finishes the edit.
        switch (slot){
            case 11:
                EditorUtils.tipType(p, "&7Type new name.");
                ge.startEdit(p, c, null, EditorType.CRATE_CHANGE_NAME, 0, 0);
                p.closeInventory();
                break;
            case 12:
                // The type cycles BLOCK to ITEM to MENU and back to BLOCK. A type outside these
                // three is left as it is but still saved and redrawn. The redraw swaps in the
                // buttons for the new type.
                if (c.getType() == CrateType.BLOCK_CRATE){
                    c.setType(CrateType.ITEM_CRATE);
                } else if (c.getType() == CrateType.ITEM_CRATE){
                    c.setType(CrateType.MENU_CRATE);
                } else if (c.getType() == CrateType.MENU_CRATE){
                    c.setType(CrateType.BLOCK_CRATE);
                }
                plugin.getCrates().save(c);
                openCrate1(p, c);
                break;
            case 13:
                // The sub type cycles CSGO to MYSTERY to ROULETTE to NONE and back to CSGO.
                // Reaching NONE makes the min/max button appear on slot 26.
                if (c.getSubType() == CrateSubType.CSGO){
                    c.setSubType(CrateSubType.MYSTERY);
                } else if (c.getSubType() == CrateSubType.MYSTERY){
                    c.setSubType(CrateSubType.ROULETTE);
                } else if (c.getSubType() == CrateSubType.ROULETTE){
                    c.setSubType(CrateSubType.NONE);
                } else if (c.getSubType() == CrateSubType.NONE){
                    c.setSubType(CrateSubType.CSGO);
                }
                plugin.getCrates().save(c);
                openCrate1(p, c);
                break;
            case 14:
                // Flipping the key flag shows or hides the key buttons on 37 to 40 once the screen
                // is redrawn.
                c.setKeyNeed(!c.isKeyNeed());
                plugin.getCrates().save(c);
                openCrate1(p, c);
                break;
            case 15:
                EditorUtils.tipType(p, "&7Type new cooldown.");
                ge.startEdit(p, c, null, EditorType.CRATE_CHANGE_CD, 0, 0);
                p.closeInventory();
                break;
            case 35:
                // Only a left click toggles. Right, middle and any other click prompt for a new
                // message instead.
                if (e.isLeftClick()){
                    c.setBroadcast(!c.isBroadcast());
                    plugin.getCrates().save(c);
                    openCrate1(p, c);
                } else {
                    EditorUtils.tipType(p, "&7Type new message. Placeholders: &a%prefix%&7, &a%p&7, &a%crate%");
                    ge.startEdit(p, c, null, EditorType.CRATE_CHANGE_BC, 0, 0);
                    p.closeInventory();
                }
                break;
            case 26:
                // Left click changes the minimum and right click the maximum, and holding shift
                // makes the step -1. Starting from 1 - 3, a left click gives 2 - 3 and shift plus
                // right click gives 1 - 2. A middle click matches neither branch but still saves
                // and redraws.
                if (e.isLeftClick()){
                    if (e.isShiftClick()){
                        c.setMinRewards(c.getMinRewards()-1);
                    } else {
                        c.setMinRewards(c.getMinRewards()+1);
                    }
                } else if (e.isRightClick()){
                    if (e.isShiftClick()){
                        c.setMaxRewards(c.getMaxRewards()-1);
                    } else {
                        c.setMaxRewards(c.getMaxRewards()+1);
                    }
                }
                plugin.getCrates().save(c);
                openCrate1(p, c);
                break;
            case 27:
                // The prompt offers -1 as the off value; onChat stores whatever integer is typed.
                EditorUtils.tipType(p, "&7Type NPC ID. Or &a-1&7 to disable.");
                ge.startEdit(p, c, null, EditorType.CRATE_CHANGE_NPC, 0, 0);
                p.closeInventory();
                break;
            case 28:
                // Slots 28 and 29 only act for item crates. Other types draw nothing there, so
                // their clicks are dropped before this check.
                if (c.getType() == CrateType.ITEM_CRATE){
                    EditorUtils.tipType(p, "&7Type new material name");
                    ge.startEdit(p, c, null, EditorType.CRATE_ITEM_CHANGE_TYPE, 0, 0);
                    p.closeInventory();
                }
                break;
            case 29:
                if (c.getType() == CrateType.ITEM_CRATE){
                    EditorUtils.tipType(p, "&7Type a new name");
                    ge.startEdit(p, c, null, EditorType.CRATE_ITEM_CHANGE_NAME, 0, 0);
                    p.closeInventory();
                }
                break;
            case 30:
                // Slot 30 means three different things by type: the item crate's lore, the block
                // crate's location, or the menu crate's menu id.
                if (c.getType() == CrateType.ITEM_CRATE){
                    if (e.isLeftClick()){
                        EditorUtils.tipType(p, "&7Type a new lore line");
                        ge.startEdit(p, c, null, EditorType.CRATE_ITEM_CHANGE_LORE, 0, 0);
                        p.closeInventory();
                    } else {
                        // A right click removes the last lore line of the crate item, so [a, b]
                        // becomes [a]. With no lore, the click does nothing and the screen is not
                        // redrawn. The edited meta is written back to the item, and the item set
                        // on the crate, before saving.
                        if (c.getItem().getItemMeta().getLore() != null && c.getItem().getItemMeta().getLore().size() > 0){
                            ItemStack item = c.getItem();
                            ItemMeta meta = item.getItemMeta();
                            List<String> lore = meta.getLore();
                            lore.remove(lore.size()-1);
                            meta.setLore(lore);
                            item.setItemMeta(meta);
                            c.setItem(item);
                            plugin.getCrates().save(c);
                            openCrate1(p, c);
                        }
                    }
                } else if (c.getType() == CrateType.BLOCK_CRATE){
                    // The location is taken when the player later types "set" in chat, from the
                    // block they are looking at then, not at the moment of this click.
                    EditorUtils.tipType(p, "&7Take a look at the block and type &aset&7.");
                    ge.startEdit(p, c, null, EditorType.CRATE_BLOCK_CHANGE_LOC, 0, 0);
                    p.closeInventory();
                } else if (c.getType() == CrateType.MENU_CRATE){
                    EditorUtils.tipType(p, "&7Type a menu ID. (Menu must be created)");
                    ge.startEdit(p, c, null, EditorType.CRATE_MENU_CHANGE_ID, 0, 0);
                    p.closeInventory();
                }
                break;
            case 31:
                if (c.getType() == CrateType.ITEM_CRATE){
                    ItemStack item = c.getItem();
                    ItemMeta meta = item.getItemMeta();

                    // A left click adds ARROW_DAMAGE at level 1 with level limits ignored, and any
                    // other click removes it. Adding it again when it is already present just
                    // applies level 1 again.
                    if (e.isLeftClick()){
                        meta.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
                    } else {
                        meta.removeEnchant(Enchantment.ARROW_DAMAGE);
                    }

                    item.setItemMeta(meta);
                    c.setItem(item);
                    plugin.getCrates().save(c);
                    openCrate1(p, c);
                } else if (c.getType() == CrateType.BLOCK_CRATE){
                    // For block crates, a left click toggles pushback and any other click prompts
                    // for three numbers, "x y z".
                    if (e.isLeftClick()){
                        c.setPushback(!c.isPushback());
                        plugin.getCrates().save(c);
                        openCrate1(p, c);
                    } else {
                        EditorUtils.tipType(p, "&7Type modifiers. Syntax: &a<x> <y> <z>");
                        ge.startEdit(p, c, null, EditorType.CRATE_BLOCK_CHANGE_PUSH, 0, 0);
                        p.closeInventory();
                    }
                } else if (c.getType() == CrateType.MENU_CRATE){
                    EditorUtils.tipType(p, "&7Type a new number");
                    ge.startEdit(p, c, null, EditorType.CRATE_MENU_CHANGE_COST, 0, 0);
                    p.closeInventory();
                }
                break;
            case 32:
                if (c.getType() == CrateType.ITEM_CRATE){
                    EditorUtils.tipType(p, "&7Type a new number");
                    ge.startEdit(p, c, null, EditorType.CRATE_ITEM_CHANGE_DELAY, 0, 0);
                    p.closeInventory();
                } else if (c.getType() == CrateType.BLOCK_CRATE){
                    // A middle click is checked first and toggles the hologram. A left click
                    // prompts for a new line. A right click removes the last line, but only when
                    // there is one.
                    if (e.getClick() == ClickType.MIDDLE){
                        c.setHolo(!c.isHolo());
                        plugin.getCrates().save(c);
                        openCrate1(p, c);
                    } else if(e.isLeftClick()){
                        EditorUtils.tipType(p, "&7Type a text for new line");
                        ge.startEdit(p, c, null, EditorType.CRATE_BLOCK_CHANGE_HOLO, 0, 0);
                        p.closeInventory();
                    } else if (e.isRightClick() && c.getHoloText().size() > 0){
                        // The list from getHoloText is edited and passed back through setHoloText
                        // before saving.
                        List<String> list = c.getHoloText();
                        list.remove(list.size()-1);
                        c.setHoloText(list);
                        plugin.getCrates().save(c);
                        openCrate1(p, c);
                    }
                } else if (c.getType() == CrateType.MENU_CRATE){
                    EditorUtils.tipType(p, "&7Type a slot number");
                    ge.startEdit(p, c, null, EditorType.CRATE_MENU_CHANGE_SLOT, 0, 0);
                    p.closeInventory();
                }
                break;
            case 37:
                // Slots 37 to 40 act the same way for item and block crates, since both draw the
                // key buttons there. For menu crates, slots 39 and 40 edit the menu item instead,
                // and 37 and 38 do nothing.
                if (c.getType() != CrateType.MENU_CRATE) {
                    EditorUtils.tipType(p, "&7Type material name");
                    ge.startEdit(p, c, null, EditorType.CRATE_KEY_CHANGE_TYPE, 0, 0);
                    p.closeInventory();
                }
                break;
            case 38:
                if (c.getType() != CrateType.MENU_CRATE) {
                    EditorUtils.tipType(p, "&7Type new name.");
                    ge.startEdit(p, c, null, EditorType.CRATE_KEY_CHANGE_NAME, 0, 0);
                    p.closeInventory();
                }
                break;
            case 39:
                if (c.getType() != CrateType.MENU_CRATE) {
                    if (e.isLeftClick()) {
                        EditorUtils.tipType(p, "&7Type new lore line");
                        ge.startEdit(p, c, null, EditorType.CRATE_KEY_CHANGE_LORE, 0, 0);
                        p.closeInventory();
                    } else {
                        // Removes the last lore line the same way as for the crate item, but on
                        // the key, and writes it back through setKey.
                        if (c.getKey().getItemMeta().getLore() != null && c.getKey().getItemMeta().getLore().size() > 0) {
                            ItemStack item = c.getKey();
                            ItemMeta meta = item.getItemMeta();
                            List<String> lore = meta.getLore();
                            lore.remove(lore.size() - 1);
                            meta.setLore(lore);
                            item.setItemMeta(meta);
                            c.setKey(item);
                            plugin.getCrates().save(c);
                            openCrate1(p, c);
                        }
                    }
                } else if (c.getType() == CrateType.MENU_CRATE){
                    EditorUtils.tipType(p, "&7Type material name");
                    ge.startEdit(p, c, null, EditorType.CRATE_MENU_CHANGE_ITEM_TYPE, 0, 0);
                    p.closeInventory();
                }
                break;
            case 40:
                if (c.getType() != CrateType.MENU_CRATE) {
                    // The same enchant toggle as slot 31, applied to the key.
                    ItemStack item = c.getKey();
                    ItemMeta meta = item.getItemMeta();

                    if (e.isLeftClick()) {
                        meta.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
                    } else {
                        meta.removeEnchant(Enchantment.ARROW_DAMAGE);
                    }

                    item.setItemMeta(meta);
                    c.setKey(item);
                    plugin.getCrates().save(c);
                    openCrate1(p, c);
                } else if (c.getType() == CrateType.MENU_CRATE){
                    EditorUtils.tipType(p, "&7Type a new name.");
                    ge.startEdit(p, c, null, EditorType.CRATE_MENU_CHANGE_ITEM_NAME, 0, 0);
                    p.closeInventory();
                }
                break;
            case 41:
                if (c.getType() == CrateType.MENU_CRATE){
                    if (e.isLeftClick()){
                        EditorUtils.tipType(p, "&7Type new lore line in chat");
                        ge.startEdit(p, c, null, EditorType.CRATE_MENU_CHANGE_ITEM_LORE, 0, 0);
                        p.closeInventory();
                    } else {
                        // A right click removes the last lore line of the menu item when it has
                        // one.
                        if (c.getMenuItem().getItemMeta().getLore() != null && c.getMenuItem().getItemMeta().getLore().size() > 0){
                            ItemStack item = c.getMenuItem();
                            ItemMeta meta = item.getItemMeta();
                            List<String> lore = meta.getLore();
                            lore.remove(lore.size()-1);
                            meta.setLore(lore);
                            item.setItemMeta(meta);
                            c.setMenuItem(item);
                            plugin.getCrates().save(c);
                            openCrate1(p, c);
                        }
                    }
                }
                break;
            case 43:
                // Opens the effects screen or the reward list; the reward list always opens on
                // page 1.
                openEffect(p, c);
                break;
            case 44:
                openItems(p, c, 1);
                break;
            case 49:
                // Back to the crate list at page 1.
                open(p, 1);
                break;
        }
    }

    /**
     * LOWEST priority makes this run before listeners on higher priorities, so an editing player's
     * message is cancelled early.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onChat(AsyncPlayerChatEvent e){
        Player p = e.getPlayer();
        // Players with no edit session return here before the event is cancelled, so their chat
        // goes through as normal.
        if (!ge.isEdit(p)) return;
        // & codes become colour codes for free-text fields such as names, lore, broadcast and
        // command. Numeric, material, enum and id fields strip the colours again before parsing.
        String msg = ChatColor.translateAlternateColorCodes('&', e.getMessage());
        // The session holds the EditorType to apply, the target crate (null for CRATE_CREATE_NEW),
        // and, for reward edits, the reward and its index.
        Editor ed = ge.edit.get(p);
        EditorType type = ed.getType();
        Crate c = ed.getCrate();

        // Cancelled before the switch, so the typed text never shows in chat, even when it is
        // rejected.
        e.setCancelled(true);
        switch (type){
            case CRATE_CREATE_NEW:
                // The session ends whether or not the id was free, before an error title, so the
                // error is the title left on screen. After a duplicate the player has to click
                // create again.
                ge.endEdit(p);
                // The id is typed without colours, and the crate is made and the list opened on
                // the main thread, as at the end of this method.
                String newId = ChatColor.stripColor(msg);
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        if (!plugin.getCrates().create(newId)) {
                            EditorUtils.errCustom(p, "&7Create with this id already exists!");
                        } else {
                            open(p, 1);
                        }
                    }
                }.runTaskLater(plugin, 1L);
                return;

            // The name is stored with its & codes already turned into colours.
            case CRATE_CHANGE_NAME:
                c.setName(msg);
                break;

            case CRATE_CHANGE_CD:
                msg = ChatColor.stripColor(msg);
                // s is declared in this case and reused by later cases, because all cases share
                // one switch scope; moving or removing this case means declaring it again. item,
                // meta, lore, mat and set are shared across cases in the same way.
                int s = 0;
                try {
                    s = Integer.parseInt(msg);
                } catch (NumberFormatException ex){
                    EditorUtils.errNum(p, false);
                    return;
                }
                c.setCd(s);
                break;

            case CRATE_CHANGE_BC:
                // The broadcast text keeps its colours, and the placeholders offered in the prompt
                // are stored exactly as typed.
                c.setBC(msg);
                break;

            case CRATE_CHANGE_NPC:
                msg = ChatColor.stripColor(msg);
                s = 0;
                try {
                    s = Integer.parseInt(msg);
                } catch (NumberFormatException ex){
                    EditorUtils.errNum(p, false);
                    return;
                }
                // Any integer is stored, including -1, which the prompt offers as the way to
                // disable the NPC.
                c.setNpcId(s);
                break;
            case CRATE_ITEM_CHANGE_TYPE:
                msg = ChatColor.stripColor(msg);
                // Material.getMaterial expects the exact constant name, so the text is upper-cased
                // first: "diamond_block" becomes DIAMOND_BLOCK. An unknown name gives null and an
                // error.
                Material mat = Material.getMaterial(msg.toUpperCase());
                if (mat == null){
                    EditorUtils.errCustom(p, "&7Invalid material name!");
                    return;
                }
                ItemStack item = c.getItem();
                // The material of the crate's item stack is changed in place, and the stack is set
                // back on the crate.
                item.setType(mat);
                c.setItem(item);
                break;
            case CRATE_ITEM_CHANGE_NAME:
                item = c.getItem();
                ItemMeta meta = item.getItemMeta();
                meta.setDisplayName(msg);
                item.setItemMeta(meta);
                c.setItem(item);
                break;
            case CRATE_ITEM_CHANGE_LORE:
                item = c.getItem();
                meta = item.getItemMeta();
                // getLore is null when the item has no lore. A new list is started in that case,
                // and the line is added at the end.
                List<String> lore = meta.getLore();
                if (lore == null){
                    lore = new ArrayList<>();
                }
                lore.add(msg);
                meta.setLore(lore);
                item.setItemMeta(meta);
                c.setItem(item);
                break;
            case CRATE_ITEM_CHANGE_DELAY:
                msg = ChatColor.stripColor(msg);
                s = 0;
                try {
                    s = Integer.parseInt(msg);
                } catch (NumberFormatException ex){
                    EditorUtils.errNum(p, false);
                    return;
                }
                // Any integer typed is stored as the open delay shown on slot 32.
                c.setOpenDelay(s);
                break;
            case CRATE_BLOCK_CHANGE_LOC:
                msg = ChatColor.stripColor(msg);
                // Only "set", in any letter case, is accepted. The block is then taken from the
                // player's line of sight at this moment, up to 100 blocks away.
                if (!msg.equalsIgnoreCase("set")){
                    EditorUtils.errCustom(p, "&7Type &cset &7to set the crate block.");
                    return;
                }
                // An air result, which is what comes back when nothing solid is hit within range,
                // is rejected along with null.
                Block b = p.getTargetBlock(null, 100);
                if (b == null || b.getType() == Material.AIR) {
                    EditorUtils.errCustom(p, "&7Invalid block. (air?)");
                    return;
                }
                c.setBlockLocation(b.getLocation());
                break;
            case CRATE_BLOCK_CHANGE_PUSH:
                msg = ChatColor.stripColor(msg);
                // The text must split into exactly three parts on single spaces. "0 0.5 1" gives x
                // 0, y 0.5 and z 1, while "0  0.5 1" with a double space yields four parts and is
                // rejected.
                String[] sp = msg.split(" ");
                if (sp.length != 3){
                    EditorUtils.errCustom(p, "&7Follow the syntax: &c<x> <y> <z>");
                    return;
                }
                double x = 0, y = 0, z = 0;
                try {
                    x = Double.parseDouble(sp[0]);
                    y = Double.parseDouble(sp[1]);
                    z = Double.parseDouble(sp[2]);
                } catch (NumberFormatException ex){
                    EditorUtils.errNum(p, true);
                    return;
                }
                // All three values are parsed before any is stored, so a bad third value leaves
                // the old modifiers untouched.
                c.setPushX(x); c.setPushY(y); c.setPushZ(z);
                break;
            case CRATE_BLOCK_CHANGE_HOLO:
                List<String> list = c.getHoloText();
                // The line is added to the end of the list from getHoloText, and the list is set
                // back on the crate.
                list.add(msg);
                c.setHoloText(list);
                break;
            case CRATE_MENU_CHANGE_ID:
                msg = ChatColor.stripColor(msg);
                // The menu id must name a menu that plugin.getMenus() already knows. Otherwise the
                // player gets an error and the session stays open.
                if (!plugin.getMenus().isExist(msg)){
                    EditorUtils.errCustom(p, "&7Menu &c"+msg+" &7does not exists!");
                    return;
                }
                c.setMenuID(msg);
                break;
            case CRATE_MENU_CHANGE_COST:
                msg = ChatColor.stripColor(msg);
                // The cost is parsed as a double, so "12.5" is accepted.
                double s1 = 0;
                try {
                    s1 = Double.parseDouble(msg);
                } catch (NumberFormatException ex){
                    EditorUtils.errNum(p, true);
                    return;
                }
                c.setCost(s1);
                break;
            case CRATE_MENU_CHANGE_SLOT:
                msg = ChatColor.stripColor(msg);
                s = 0;
                try {
                    s = Integer.parseInt(msg);
                } catch (NumberFormatException ex){
                    EditorUtils.errNum(p, false);
                    return;
                }
                c.setMenuSlot(s);
                break;
            case CRATE_MENU_CHANGE_ITEM_TYPE:
                msg = ChatColor.stripColor(msg);
                mat = Material.getMaterial(msg.toUpperCase());
                if (mat == null){
                    EditorUtils.errCustom(p, "&7Invalid material name!");
                    return;
                }
                item = c.getMenuItem();
                item.setType(mat);
                c.setMenuItem(item);
                break;
            case CRATE_MENU_CHANGE_ITEM_NAME:
                item = c.getMenuItem();
                meta = item.getItemMeta();
                meta.setDisplayName(msg);
                item.setItemMeta(meta);
                c.setMenuItem(item);
                break;
            case CRATE_MENU_CHANGE_ITEM_LORE:
                item = c.getMenuItem();
                meta = item.getItemMeta();
                lore = meta.getLore();
                if (lore == null){
                    lore = new ArrayList<>();
                }
                lore.add(msg);
                meta.setLore(lore);
                item.setItemMeta(meta);
                c.setMenuItem(item);
                break;
            case CRATE_KEY_CHANGE_TYPE:
                msg = ChatColor.stripColor(msg);
                Material key = Material.getMaterial(msg.toUpperCase());
                if (key == null){
                    EditorUtils.errCustom(p, "&7Invalid material name!");
                    return;
                }
                item = c.getKey();
                item.setType(key);
                c.setKey(item);
                break;
            case CRATE_KEY_CHANGE_NAME:
                item = c.getKey();
                meta = item.getItemMeta();
                meta.setDisplayName(msg);
                item.setItemMeta(meta);
                c.setKey(item);
                break;
            case CRATE_KEY_CHANGE_LORE:
                item = c.getKey();
                meta = item.getItemMeta();
                lore = meta.getLore();
                if (lore == null){ lore = new ArrayList<>(); }
                lore.add(msg);
                meta.setLore(lore);
                item.setItemMeta(meta);
                c.setKey(item);
                break;

            case CRATE_BLOCK_EFFECT_CHANGE_TYPE:
                msg = ChatColor.stripColor(msg);
                // BEACON is only a starting value. valueOf either replaces it or throws, and
                // throwing ends the method. Names are matched upper-cased, so "beacon" gives
                // BEACON.
                SEffectType set = SEffectType.BEACON;
                try {
                    set = SEffectType.valueOf(msg.toUpperCase());
                } catch (IllegalArgumentException ex){
                    EditorUtils.errEnum(p, SEffectType.class);
                    return;
                }
                // The BLOCK entry is fetched from the crate's effects and changed in place. The
                // USE and OPEN cases below work the same way.
                c.getEffects().get(CrateEffectType.BLOCK).setType(set);
                break;

            case CRATE_BLOCK_EFFECT_CHANGE_PARTICLE:
                msg = ChatColor.stripColor(msg);
                // The particle name is stored as the stripped text. This handler does not parse it
                // against Particle.
                c.getEffects().get(CrateEffectType.BLOCK).setEffect(msg);
                break;

            case CRATE_BLOCK_EFFECT_CHANGE_SOUND:
                msg = ChatColor.stripColor(msg);
                c.getEffects().get(CrateEffectType.BLOCK).setSound(msg);
                break;
            case CRATE_USE_EFFECT_CHANGE_TYPE:
                msg = ChatColor.stripColor(msg);
                set = SEffectType.BEACON;
                try {
                    set = SEffectType.valueOf(msg.toUpperCase());
                } catch (IllegalArgumentException ex){
                    EditorUtils.errEnum(p, SEffectType.class);
                    return;
                }
                c.getEffects().get(CrateEffectType.USE).setType(set);
                break;

            case CRATE_USE_EFFECT_CHANGE_PARTICLE:
                msg = ChatColor.stripColor(msg);
                c.getEffects().get(CrateEffectType.USE).setEffect(msg);
                break;

            case CRATE_USE_EFFECT_CHANGE_SOUND:
                msg = ChatColor.stripColor(msg);
                c.getEffects().get(CrateEffectType.USE).setSound(msg);
                break;
            case CRATE_OPEN_EFFECT_CHANGE_TYPE:
                msg = ChatColor.stripColor(msg);
                set = SEffectType.BEACON;
                try {
                    set = SEffectType.valueOf(msg.toUpperCase());
                } catch (IllegalArgumentException ex){
                    EditorUtils.errEnum(p, SEffectType.class);
                    return;
                }
                c.getEffects().get(CrateEffectType.OPEN).setType(set);
                break;

            case CRATE_OPEN_EFFECT_CHANGE_PARTICLE:
                msg = ChatColor.stripColor(msg);
                c.getEffects().get(CrateEffectType.OPEN).setEffect(msg);
                break;

            case CRATE_OPEN_EFFECT_CHANGE_SOUND:
                msg = ChatColor.stripColor(msg);
                c.getEffects().get(CrateEffectType.OPEN).setSound(msg);
                break;
            case CRATE_REWARD_CHANGE_NAME:
                // Reward edits work on the reward object held in the session. The session index is
                // used only to reopen that reward's screen afterwards.
                ed.getCrateReward().setName(msg);
                break;
            case CRATE_REWARD_CHANGE_CHANCE:
                msg = ChatColor.stripColor(msg);
                double d = 0;
                try {
                    // Parsed as a double, so "12.5" is accepted as a chance.
                    d = Double.parseDouble(msg);
                } catch (NumberFormatException ex){
                    EditorUtils.errNum(p, true);
                    return;
                }
                ed.getCrateReward().setChance(d);
                break;
            case CRATE_REWARD_CHANGE_CMD:
                ed.getCrateReward().setCmd(msg);
                break;
            case CRATE_REWARD_CHANGE_PRE_TYPE:
                msg = ChatColor.stripColor(msg);
                Material rMat = Material.getMaterial(msg.toUpperCase());
                if (rMat == null){
                    EditorUtils.errCustom(p, "&7Invalid material name!");
                    return;
                }
                item = ed.getCrateReward().getPreview();
                item.setType(rMat);
                ed.getCrateReward().setPreview(item);
                break;
            case CRATE_REWARD_CHANGE_PRE_DATA:
                msg = ChatColor.stripColor(msg);
                int rMatData = 0;
                try {
                    rMatData = Integer.parseInt(msg);
                } catch (NumberFormatException ex){
                    EditorUtils.errNum(p, false);
                    return;
                }
                item = ed.getCrateReward().getPreview();
                // The number is cast to short, so values outside -32768 to 32767 wrap around:
                // 70000 becomes 4464.
                item.setDurability((short) rMatData);
                ed.getCrateReward().setPreview(item);
                break;
            case CRATE_REWARD_CHANGE_PRE_NAME:
                item = ed.getCrateReward().getPreview();
                meta = item.getItemMeta();
                meta.setDisplayName(msg);
                item.setItemMeta(meta);
                ed.getCrateReward().setPreview(item);
                break;
            case CRATE_REWARD_CHANGE_PRE_LORE:
                item = ed.getCrateReward().getPreview();
                meta = item.getItemMeta();
                lore = meta.getLore();
                if (lore == null){ lore = new ArrayList<>(); }
                lore.add(msg);
                meta.setLore(lore);
                item.setItemMeta(meta);
                ed.getCrateReward().setPreview(item);
                break;
        }
        // Reached only when a case succeeds. The session ends here, before the delayed save and
        // redraw.
        ge.endEdit(p);
        // Saving and reopening run one tick later through the scheduler, on the main thread,
        // because this chat event may arrive off it. c and ed come from the session, so the crate
        // that was edited is the one saved.
        new BukkitRunnable() {
            @Override
            public void run() {
                plugin.getCrates().save(c);
                // The screen to reopen depends on the EditorType name. Names containing "_EFFECT_"
                // reopen the effects screen, names containing "_REWARD_" reopen the reward screen
                // at the session index, and anything else reopens the crate screen.
                // CRATE_USE_EFFECT_CHANGE_SOUND, for example, returns to effects, and a new type
                // has to follow this naming to land on the right screen.
                if (type.name().contains("_EFFECT_")){
                    openEffect(p, c);
                } else if (type.name().contains("_REWARD_")){
                    openItem1(p, c, ed.getIndex());
                } else {
                    openCrate1(p, c);
                }
            }
        }.runTaskLater(plugin, 1L);
    }

//===================================================================================================================================================
// EFFECTS EDITOR
//===================================================================================================================================================

    private void openEffect(Player p, Crate c){
        // The title is "[Sc]:Eff <id>". onEffect1Click strips the prefix to find the crate again.
        Inventory inv = Bukkit.createInventory(null, 54, cfEdit+(c.getId()));

        // The top and bottom rows are filler without meta, so clicks on them are ignored.
        ItemStack filler = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        for (int i = 0; i < 9; i++){
            inv.setItem(i, filler);
        }

        for (int i = 45; i < 54; i++){
            inv.setItem(i, filler);
        }

        ItemStack item = new ItemStack(Material.ORANGE_STAINED_GLASS_PANE);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName("\u00a77[\u00a76*\u00a77] \u00a76Back to Editor");
        item.setItemMeta(meta);
        inv.setItem(49, item);

        // Three columns, one for each CrateEffectType: BLOCK on 10, 19, 28 and 37; USE on 13, 22,
        // 31 and 40; OPEN on 16, 25, 34 and 43. The chest at the top of each column has meta but
        // no click case, so clicking it does nothing.
        item = new ItemStack(Material.CHEST);
        meta = item.getItemMeta();
        meta.setDisplayName("\u00a76Block Effects");
        meta.setLore(Arrays.asList(
                "\u00a77This effect are only for Block Crates!"
        ));
        item.setItemMeta(meta);
        inv.setItem(10, item);

        // Each "Current" line reads the matching entry from c.getEffects(), and the screen reads
        // all three entries, BLOCK, USE and OPEN.
        item = new ItemStack(Material.NAME_TAG);
        meta = item.getItemMeta();
        meta.setDisplayName("\u00a76Effect Type");
        meta.setLore(Arrays.asList(
                "\u00a77Current: \u00a76"+c.getEffects().get(CrateEffectType.BLOCK).getType().name()
        ));
        item.setItemMeta(meta);
        inv.setItem(19, item);

        item = new ItemStack(Material.BLAZE_POWDER);
        meta = item.getItemMeta();
        meta.setDisplayName("\u00a76Particle");
        meta.setLore(Arrays.asList(
                "\u00a77Current: \u00a76"+c.getEffects().get(CrateEffectType.BLOCK).getEffect()
        ));
        item.setItemMeta(meta);
        inv.setItem(28, item);

        item = new ItemStack(Material.MUSIC_DISC_MELLOHI);
        meta = item.getItemMeta();
        meta.setDisplayName("\u00a76Sound");
        meta.setLore(Arrays.asList(
                "\u00a77Current: \u00a76"+c.getEffects().get(CrateEffectType.BLOCK).getSound()
        ));
        item.setItemMeta(meta);
        inv.setItem(37, item);

        item = new ItemStack(Material.CHEST);
        meta = item.getItemMeta();
        meta.setDisplayName("\u00a76Use Effects");
        meta.setLore(Arrays.asList(
                "\u00a77This effects happens when",
                "\u00a77using a crate."
        ));
        item.setItemMeta(meta);
        inv.setItem(13, item);

        item = new ItemStack(Material.NAME_TAG);
        meta = item.getItemMeta();
        meta.setDisplayName("\u00a76Effect Type");
        meta.setLore(Arrays.asList(
                "\u00a77Current: \u00a76"+c.getEffects().get(CrateEffectType.USE).getType().name()
        ));
        item.setItemMeta(meta);
        inv.setItem(22, item);

        item = new ItemStack(Material.BLAZE_POWDER);
        meta = item.getItemMeta();
        meta.setDisplayName("\u00a76Particle");
        meta.setLore(Arrays.asList(
                "\u00a77Current: \u00a76"+c.getEffects().get(CrateEffectType.USE).getEffect()
        ));
        item.setItemMeta(meta);
        inv.setItem(31, item);

        item = new ItemStack(Material.MUSIC_DISC_MELLOHI);
        meta = item.getItemMeta();
        meta.setDisplayName("\u00a76Sound");
        meta.setLore(Arrays.asList(
                "\u00a77Current: \u00a76"+c.getEffects().get(CrateEffectType.USE).getSound()
        ));
        item.setItemMeta(meta);
        inv.setItem(40, item);

        item = new ItemStack(Material.CHEST);
        meta = item.getItemMeta();
        meta.setDisplayName("\u00a76Open Effects");
        meta.setLore(Arrays.asList(
                "\u00a77This effects happens when",
                "\u00a77crate has been opened."
        ));
        item.setItemMeta(meta);
        inv.setItem(16, item);

        item = new ItemStack(Material.NAME_TAG);
        meta = item.getItemMeta();
        meta.setDisplayName("\u00a76Effect Type");
        meta.setLore(Arrays.asList(
                "\u00a77Current: \u00a76"+c.getEffects().get(CrateEffectType.OPEN).getType().name()
        ));
        item.setItemMeta(meta);
        inv.setItem(25, item);

        item = new ItemStack(Material.BLAZE_POWDER);
        meta = item.getItemMeta();
        meta.setDisplayName("\u00a76Particle");
        meta.setLore(Arrays.asList(
                "\u00a77Current: \u00a76"+c.getEffects().get(CrateEffectType.OPEN).getEffect()
        ));
        item.setItemMeta(meta);
        inv.setItem(34, item);

        item = new ItemStack(Material.MUSIC_DISC_MELLOHI);
        meta = item.getItemMeta();
        meta.setDisplayName("\u00a76Sound");
        meta.setLore(Arrays.asList(
                "\u00a77Current: \u00a76"+c.getEffects().get(CrateEffectType.OPEN).getSound()
        ));
        item.setItemMeta(meta);
        inv.setItem(43, item);



        p.openInventory(inv);
    }

    @EventHandler
    public void onEffect1Click(InventoryClickEvent e){
        // Uses the same guard as the other screens: match the title prefix, cancel the click, and
        // ignore items without meta.
        if (!e.getInventory().getTitle().contains(cfEdit)){return;}
        e.setCancelled(true);
        if (e.getCurrentItem() == null || !e.getCurrentItem().hasItemMeta()){return;}
        Player p = (Player) e.getWhoClicked();
        int slot = e.getRawSlot();

        //       crate id from invntory title
        String id = ChatColor.stripColor(e.getInventory().getTitle().replace(cfEdit, ""));
        Crate c = plugin.getCrates().getCrateById(id);

        // The type, particle and sound buttons of each column start EditorTypes whose names
        // contain "_EFFECT_", so onChat returns to this screen after the edit.
        switch (slot){
            case 19:
                EditorUtils.tipType(p, "&7Type an effect name.");
                // Type and particle prompts also send the allowed names, built from the enum
                // constants by Utils.getEnums. Sound prompts send no list.
                p.sendMessage("\u00a7a\u00a7lAVAILABLE TYPES: \u00a72" + Utils.getEnums(SEffectType.class, "\u00a7a", "\u00a77"));
                ge.startEdit(p, c, null, EditorType.CRATE_BLOCK_EFFECT_CHANGE_TYPE, 0, 0);
                p.closeInventory();
                break;
            case 28:
                EditorUtils.tipType(p, "&7Type a particle name.");
                p.sendMessage("\u00a7a\u00a7lAVAILABLE TYPES: \u00a72" + Utils.getEnums(Particle.class, "\u00a7a", "\u00a77"));
                ge.startEdit(p, c, null, EditorType.CRATE_BLOCK_EFFECT_CHANGE_PARTICLE, 0, 0);
                p.closeInventory();
                break;
            case 37:
                EditorUtils.tipType(p, "&7Type a sound name.");
                ge.startEdit(p, c, null, EditorType.CRATE_BLOCK_EFFECT_CHANGE_SOUND, 0, 0);
                p.closeInventory();
                break;


            case 22:
                EditorUtils.tipType(p, "&7Type an effect name.");
                p.sendMessage("\u00a7a\u00a7lAVAILABLE TYPES: \u00a72" + Utils.getEnums(SEffectType.class, "\u00a7a", "\u00a77"));
                ge.startEdit(p, c, null, EditorType.CRATE_USE_EFFECT_CHANGE_TYPE, 0, 0);
                p.closeInventory();
                break;
            case 31:
                EditorUtils.tipType(p, "&7Type a particle name.");
                p.sendMessage("\u00a7a\u00a7lAVAILABLE TYPES: \u00a72" + Utils.getEnums(Particle.class, "\u00a7a", "\u00a77"));
                ge.startEdit(p, c, null, EditorType.CRATE_USE_EFFECT_CHANGE_PARTICLE, 0, 0);
                p.closeInventory();
                break;
            case 40:
                EditorUtils.tipType(p, "&7Type a sound name.");
                ge.startEdit(p, c, null, EditorType.CRATE_USE_EFFECT_CHANGE_SOUND, 0, 0);
                p.closeInventory();
                break;
            case 25:
                EditorUtils.tipType(p, "&7Type a effect name.");
                p.sendMessage("\u00a7a\u00a7lAVAILABLE TYPES: \u00a72" + Utils.getEnums(SEffectType.class, "\u00a7a", "\u00a77"));
                ge.startEdit(p, c, null, EditorType.CRATE_OPEN_EFFECT_CHANGE_TYPE, 0, 0);
                p.closeInventory();
                break;
            case 34:
                EditorUtils.tipType(p, "&7Type a particle name.");
                p.sendMessage("\u00a7a\u00a7lAVAILABLE TYPES: \u00a72" + Utils.getEnums(Particle.class, "\u00a7a", "\u00a77"));
                ge.startEdit(p, c, null, EditorType.CRATE_OPEN_EFFECT_CHANGE_PARTICLE, 0, 0);
                p.closeInventory();
                break;
            case 43:
                EditorUtils.tipType(p, "&7Type new sound name.");
                ge.startEdit(p, c, null, EditorType.CRATE_OPEN_EFFECT_CHANGE_SOUND, 0, 0);
                p.closeInventory();
                break;
            // Back to this crate's settings screen.
            case 49:
                openCrate1(p, c);
                break;
        }
    }

//===================================================================================================================================================
// CRATE REWARDS Editor
//===================================================================================================================================================

    public void openItems(Player p, Crate c, int page){
        // Pages are 1-based, and anything below 1 is raised to the first page.
        if (page < 1){page = 1;}
        // The rewards are the values of the crate's reward collection, in its iteration order,
        // copied into a list so the slicing leaves the crate's rewards untouched.
        List<CrateReward> rewards = new ArrayList<>(c.getRewards().values());
        int pages = Utils.split(rewards, 45).size();
        if (pages < 1) { rewards = new ArrayList<>(); } else { rewards = Utils.split(rewards, 45).get(page-1); }

        // The title is "[SCR]:Main <id>:<page>", for example "[SCR]:Main abc:2". onItemClick takes
        // the id from before the first colon and the page from after it.
        Inventory inv = Bukkit.createInventory(null, 54, crMain+(c.getId())+":"+(page));
        ItemStack filler = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);

        for (int i = 45; i < 54; i++){
            inv.setItem(i, filler);
        }

        // index is the reward's position across all pages, slot its slot on this page. On page 2
        // the first reward sits in slot 0 and is named "Reward #45".
        int index = 0, slot = 0;
        if (page >= 2) {index = (page - 1)*45;}

        for (CrateReward cr : rewards){
            List<String> lore = new ArrayList<>();
            ItemStack r;
            // A reward with no preview, or an air preview, is shown as an ender chest. Otherwise a
            // clone of the preview is shown, so the name and lore set below do not change the
            // stored preview.
            if (cr.getPreview() == null || cr.getPreview().getType() == Material.AIR){
                r = new ItemStack(Material.ENDER_CHEST);
            } else {
                r = cr.getPreview().clone();
            }
            ItemMeta meta = r.getItemMeta();

            // "Reward #" plus index is the only link back to the reward. onItemClick parses this
            // number and uses it as the key into getRewards().
            meta.setDisplayName("\u00a76Reward #"+index);

            lore.add("\u00a76> \u00a77Name: \u00a77"+cr.getName());
            lore.add("\u00a76> \u00a77Chance: \u00a77"+cr.getChance());
            lore.add("");
            lore.add("\u00a77[\u00a76*\u00a77] Left Click: \u00a76Edit");
            lore.add("\u00a77[\u00a76*\u00a77] Right Click: \u00a76Remove");
            meta.setLore(lore);

            r.setItemMeta(meta);
            inv.setItem(slot, r);
            slot++;
            index++;
        }

        // The next button appears only when a later page exists.
        if (page < pages){
            ItemStack next = new ItemStack(Material.ARROW);
            ItemMeta meta = next.getItemMeta();
            meta.setDisplayName("\u00a7aNext page >");
            next.setItemMeta(meta);
            inv.setItem(53, next);
        }

        // The previous arrow goes on slot 45 from page 2 onward; on page 1 the slot stays inert
        // filler.
        if (page > 1){
            ItemStack previous = new ItemStack(Material.ARROW);
            ItemMeta meta = previous.getItemMeta();
            meta.setDisplayName("\u00a7c< Previous page");
            previous.setItemMeta(meta);
            inv.setItem(45, previous);
        }

        // The create button on 49 adds a reward with default values.
        ItemStack create = new ItemStack(Material.LIME_STAINED_GLASS_PANE);
        ItemMeta meta = create.getItemMeta();
        meta.setDisplayName("\u00a77[\u00a7a*\u00a77] \u00a7aCreate a new reward");
        create.setItemMeta(meta);
        inv.setItem(49, create);

        // The back button sits on 48, since 49 is taken by the create button, and returns to the
        // crate screen.
        ItemStack back = new ItemStack(Material.YELLOW_STAINED_GLASS_PANE);
        meta = back.getItemMeta();
        meta.setDisplayName("\u00a77[\u00a76*\u00a77] \u00a76Back");
        back.setItemMeta(meta);
        inv.setItem(48, back);

        p.openInventory(inv);
    }

    @EventHandler
    public void onItemClick(InventoryClickEvent e){
        // Recognises the reward list by its prefix. The per-reward screen uses crEdit, whose title
        // does not contain this prefix.
        if (!e.getInventory().getTitle().contains(crMain)){return;}
        e.setCancelled(true);
        if (e.getCurrentItem() == null || !e.getCurrentItem().hasItemMeta()){return;}
        Player p = (Player) e.getWhoClicked();
        int slot = e.getRawSlot();

        //       crate id from invntory title and reward ind.
        String id = e.getInventory().getTitle().replace(crMain, "").split(":")[0];
        Crate c = plugin.getCrates().getCrateById(id);

        if (slot < 45){
            // The reward number is recovered from the display name, so "Reward #45" gives 45. A
            // left click opens that reward; a right click removes that key and saves.
            String name = ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName()).replace("Reward #", "");
            int i = Integer.parseInt(name);
            if (e.isLeftClick()){
                openItem1(p, c, i);
            } else if (e.isRightClick()){
                c.getRewards().remove(i);
                plugin.getCrates().save(c);
                // After a removal the list is redrawn from page 1.
                openItems(p, c, 1);
            }
            return;
        }

        // The page comes from the text after the colon, so "[SCR]:Main abc:2" gives 2.
        int page = Integer.parseInt(e.getInventory().getTitle().replace(crMain, "").split(":")[1]);

        if (slot == 53){
            openItems(p, c, page+1);
        } else if (slot == 45){
            openItems(p, c, page-1);
        } else if (slot == 49){
            // The new reward starts with fixed values: the name "New Reward", an apple item, a
            // golden apple preview and a sample command. The player then changes them on its own
            // screen.
            CrateReward cr = new CrateReward(50.0, "\u00a7aNew Reward", true, new ItemStack(Material.APPLE), true, "eco give %p 500", new ItemStack(Material.GOLDEN_APPLE));
            // The new reward's key is the current number of rewards, so with keys 0, 1 and 2 it
            // gets key 3.
            c.getRewards().put(c.getRewards().size(), cr);
            plugin.getCrates().save(c);
            // The list stays on the same page, so a new reward that falls onto the next page only
            // shows after a click on next page.
            openItems(p, c, page);
        } else if (slot == 48){
            // Back to this crate's settings screen.
            openCrate1(p, c);
        }

    }

    private void openItem1(Player p, Crate crate, int index){
        // The title is "[SCR]:Edit <id>:<index>". onItem1Click reads both parts back on every
        // click.
        Inventory inv = Bukkit.createInventory(null, 54, crEdit+(crate.getId())+":"+index);

        ItemStack filler = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        for (int i = 0; i < 9; i++){
            inv.setItem(i, filler);
        }

        for (int i = 45; i < 54; i++){
            inv.setItem(i, filler);
        }

        // The reward is fetched by its key, index, and every button below reads from it.
        CrateReward cr = crate.getRewards().get(index);

        ItemStack item = new ItemStack(Material.NAME_TAG);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName("\u00a7eReward Name");
        meta.setLore(Arrays.asList(
                "\u00a77Current: \u00a7e" + cr.getName(),
                "",
                "\u00a7eClick to change"
        ));
        item.setItemMeta(meta);
        inv.setItem(19, item);

        item = new ItemStack(Material.REDSTONE);
        meta = item.getItemMeta();
        meta.setDisplayName("\u00a7eChance");
        meta.setLore(Arrays.asList(
                "\u00a77Current: \u00a7e" + cr.getChance(),
                "",
                "\u00a7eClick to change"
        ));
        item.setItemMeta(meta);
        inv.setItem(28, item);

        // The reward item button takes the material of the stored reward item.
        item = new ItemStack(cr.getItem().getType());
        meta = item.getItemMeta();
        meta.setDisplayName("\u00a7eReward Item");
        meta.setLore(Arrays.asList(
                "\u00a77Current: \u00a7e" + cr.getItem().getType().name(),
                "",
                "\u00a7ePlace item on me to change!"
        ));
        item.setItemMeta(meta);
        inv.setItem(20, item);

        item = new ItemStack(Material.PAPER);
        meta = item.getItemMeta();
        meta.setDisplayName("\u00a7eReward Command");
        meta.setLore(Arrays.asList(
                "\u00a77Current: \u00a7e" + cr.getCmd(),
                "",
                "\u00a7eClick to change"
        ));
        item.setItemMeta(meta);
        inv.setItem(21, item);

        // The dye colour shows the flag: lime when the reward item is used, gray when it is not.
        // The command flag on slot 30 works the same way.
        item = new ItemStack(Material.GRAY_DYE);
        if (cr.isItemUsed()){item = new ItemStack(Material.LIME_DYE);}
        meta = item.getItemMeta();
        meta.setDisplayName("\u00a7eUse Reward Item");
        meta.setLore(Arrays.asList(
                "\u00a77Current: \u00a7e" + cr.isItemUsed(),
                "",
                "\u00a7eClick to change"
        ));
        item.setItemMeta(meta);
        inv.setItem(29, item);

        item = new ItemStack(Material.GRAY_DYE);
        if (cr.isCmdUsed()){item = new ItemStack(Material.LIME_DYE);}
        meta = item.getItemMeta();
        meta.setDisplayName("\u00a7eUse Reward Command");
        meta.setLore(Arrays.asList(
                "\u00a77Current: \u00a7e" + cr.isCmdUsed(),
                "",
                "\u00a7eClick to change"
        ));
        item.setItemMeta(meta);
        inv.setItem(30, item);

        // Slots 23, 24, 25, 32 and 33 show the preview item's material, name, lore, durability and
        // enchant state.
        item = new ItemStack(cr.getPreview().getType());
        meta = item.getItemMeta();
        meta.setDisplayName("\u00a7ePreview Item Type");
        meta.setLore(Arrays.asList(
                "\u00a77Current: \u00a7e" + cr.getPreview().getType().name(),
                "",
                "\u00a7eClick to change"
        ));
        item.setItemMeta(meta);
        inv.setItem(23, item);

        item = new ItemStack(Material.NAME_TAG);
        meta = item.getItemMeta();
        meta.setDisplayName("\u00a7ePreview Item Name");
        meta.setLore(Arrays.asList(
                "\u00a77Current: \u00a7e" + cr.getPreview().getItemMeta().getDisplayName(),
                "",
                "\u00a7eClick to change"
        ));
        item.setItemMeta(meta);
        inv.setItem(24, item);

        item = new ItemStack(Material.MAP);
        meta = item.getItemMeta();
        meta.setDisplayName("\u00a7ePreview Item Lore");
        List<String> lore = new ArrayList<>();
        lore.add("\u00a77Current: ");
        if (cr.getPreview().getItemMeta().getLore() != null) {
            for (String s : cr.getPreview().getItemMeta().getLore()) {
                lore.add(s);
            }
        } else {
            lore.add("\u00a7c* Empty *");
        }
        lore.add("");
        lore.add("\u00a77[\u00a7e*\u00a77] Left Click: \u00a7eAdd line");
        lore.add("\u00a77[\u00a7e*\u00a77] Right Click: \u00a7eRemove line");
        meta.setLore(lore);
        item.setItemMeta(meta);
        inv.setItem(25, item);

        // Preview data is the preview's durability; CRATE_REWARD_CHANGE_PRE_DATA sets it from a
        // typed number.
        item = new ItemStack(Material.GRAY_DYE);
        meta = item.getItemMeta();
        meta.setDisplayName("\u00a7ePreview Item Data");
        meta.setLore(Arrays.asList(
                "\u00a77Current: \u00a7e" + cr.getPreview().getDurability(),
                "",
                "\u00a7eClick to change"
        ));
        item.setItemMeta(meta);
        inv.setItem(32, item);

        // The dye turns lime when the preview has any enchantment. The status line reads
        // hasEnchants from the meta.
        item = new ItemStack(Material.GRAY_DYE);
        if (cr.getPreview().getEnchantments().size() > 0){item = new ItemStack(Material.LIME_DYE);}
        meta = item.getItemMeta();
        meta.setDisplayName("\u00a7ePreview Item Enchanted");
        meta.setLore(Arrays.asList(
                "\u00a77Current: \u00a7e" + cr.getPreview().getItemMeta().hasEnchants(),
                "",
                "\u00a7eClick to change"
        ));
        item.setItemMeta(meta);
        inv.setItem(33, item);



        // The back button on 49 returns to the reward list at page 1.
        item = new ItemStack(Material.YELLOW_STAINED_GLASS_PANE);
        meta = item.getItemMeta();
        meta.setDisplayName("\u00a77[\u00a7e*\u00a77] \u00a7eBack");
        item.setItemMeta(meta);
        inv.setItem(49, item);
        p.openInventory(inv);
    }

    @EventHandler
    public void onItem1Click(InventoryClickEvent e){
        if (!e.getInventory().getTitle().contains(crEdit)){return;}
        int slot = e.getRawSlot();
        // Clicks in the top inventory (raw 0-53) and shift clicks are cancelled. This lets the
        // player pick up a stack from their own inventory and drop it on slot 20, but not move one
        // into the editor, where it would be lost.
        if (slot < 54 || e.isShiftClick()){e.setCancelled(true);}
        // Fillers and empty slots stop here. Clicks in the player's own inventory get past this
        // check but match no case, because raw slots there start at 54.
        if (e.getCurrentItem() == null || !e.getCurrentItem().hasItemMeta()){return;}
        Player p = (Player) e.getWhoClicked();

        // The id comes from before the colon and the index from after it, so "[SCR]:Edit abc:3"
        // gives crate abc and reward key 3.
        String id = e.getInventory().getTitle().replace(crEdit, "").split(":")[0];
        Crate c = plugin.getCrates().getCrateById(id);
        int index = Integer.parseInt(e.getInventory().getTitle().replace(crEdit, "").split(":")[1]);
        CrateReward cr = c.getRewards().get(index);

        switch (slot){
            // Name
            case 19:
                EditorUtils.tipType(p, "&7Type a new name");
                // Reward sessions carry the reward and its index; onChat uses the index to reopen
                // this screen.
                ge.startEdit(p, c, cr, EditorType.CRATE_REWARD_CHANGE_NAME, index, 0);
                p.closeInventory();
                break;
            // Item
            case 20:
                // If the cursor holds an item, that stack becomes the reward item and the cursor
                // is cleared, so the item leaves the player's hand. A click with an empty cursor
                // does nothing.
                if (e.getCursor() != null && e.getCursor().getType() != Material.AIR) {
                    cr.setItem(e.getCursor());
                    e.setCursor(null);
                    plugin.getCrates().save(c);
                    openItem1(p, c, index);
                    return;
                }
                break;
            // Command
            case 21:
                EditorUtils.tipType(p, "&7Type a new command");
                ge.startEdit(p, c, cr, EditorType.CRATE_REWARD_CHANGE_CMD, index, 0);
                p.closeInventory();
                break;
            // Preview
            // 23,24,25,32,33
            case 23:
                EditorUtils.tipType(p, "&7Type new material name");
                ge.startEdit(p, c, cr, EditorType.CRATE_REWARD_CHANGE_PRE_TYPE, index, 0);
                p.closeInventory();
                break;
            case 24:
                EditorUtils.tipType(p, "&7Type new name");
                ge.startEdit(p, c, cr, EditorType.CRATE_REWARD_CHANGE_PRE_NAME, index, 0);
                p.closeInventory();
                break;
            case 25:
               if (e.isLeftClick()){
                   EditorUtils.tipType(p, "&7Type new lore line");
                   ge.startEdit(p, c, cr, EditorType.CRATE_REWARD_CHANGE_PRE_LORE, index, 0);
                   p.closeInventory();
               } else {
                   ItemStack item = cr.getPreview();
                   ItemMeta meta = item.getItemMeta();
                   // A right click removes the last lore line of the preview, and returns early
                   // when the preview has no lore.
                   if (meta.getLore() == null || meta.getLore().size() <= 0){return;}
                   List<String> lore = meta.getLore();
                   lore.remove(lore.size()-1);
                   meta.setLore(lore);
                   item.setItemMeta(meta);
                   cr.setPreview(item);
                   plugin.getCrates().save(c);
                   openItem1(p, c, index);
               }
                break;
            case 32:
                EditorUtils.tipType(p, "&7Type new material data");
                ge.startEdit(p, c, cr, EditorType.CRATE_REWARD_CHANGE_PRE_DATA, index, 0);
                p.closeInventory();
                break;
            case 33:
                // The toggle follows hasEnchants. If any enchantment is present, the click removes
                // ARROW_DAMAGE. If none is, it adds ARROW_DAMAGE at level 1 plus every ItemFlag,
                // which hides enchantments and the other flagged details from the tooltip.
                ItemStack item = cr.getPreview();
                ItemMeta meta = item.getItemMeta();
                if (meta.hasEnchants()){
                    meta.removeEnchant(Enchantment.ARROW_DAMAGE);
                } else {
                    meta.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
                    meta.addItemFlags(ItemFlag.values());
                }
                item.setItemMeta(meta);
                cr.setPreview(item);
                plugin.getCrates().save(c);
                openItem1(p, c, index);
                break;
            // Chance
            case 28:
                EditorUtils.tipType(p, "&7Type new chance.");
                ge.startEdit(p, c, cr, EditorType.CRATE_REWARD_CHANGE_CHANCE, index, 0);
                p.closeInventory();
                break;
            // Use item
            case 29:
                // Flips whether the reward item is used, saves, and redraws this reward's screen.
                cr.setItemUsed(!cr.isItemUsed());
                plugin.getCrates().save(c);
                openItem1(p, c, index);
                break;
            // Use cmd
            case 30:
                // Flips whether the reward command is used, saves, and redraws.
                cr.setCmdUsed(!cr.isCmdUsed());
                plugin.getCrates().save(c);
                openItem1(p, c, index);
                break;

            // Back to the reward list at page 1.
            case 49:
                openItems(p, c, 1);
                break;
        }

    }

//===================================================================================================================================================
// OTHER FUNCTIONS
//===================================================================================================================================================
   private ItemStack getCrateItemByType(Crate c){
       // Icon for the crate list. Item and menu crates use their item's material, and block crates
       // use the current material of the block at their location. CHEST is used when no item was
       // built or the block is air, which no slot can show.
       ItemStack item = null;
       // Item and menu crates copy only their item's material, not its name or lore; the list
       // writes its own name and lore onto the icon.
       switch (c.getType()){
           case ITEM_CRATE:
               item = new ItemStack(c.getItem().getType());
               break;
           case BLOCK_CRATE:
               Block b = c.getBlockLocation().getBlock();
               if (b != null && b.getType() != Material.AIR) {
                   item = new ItemStack(b.getType());
               }
               break;
           case MENU_CRATE:
               item = new ItemStack(c.getMenuItem().getType());
               break;
       }

       if (item == null){
           item = new ItemStack(Material.CHEST);
       }
       return item;
   }
}
