/*
 * Drives the in-game crate editor with scripted clicks and chat lines and checks the crate files
 * and crates that result. The inventory title shows which screen is open: "[SC]:MainN" is page N
 * of the crate list, "[SC]:Edit id" a crate's settings, and "[SCR]:Main id:N" and "[SCR]:Edit
 * id:N" the reward list and one reward. A value is typed in chat after its button is clicked, and
 * "wait 2" follows it before the screen is checked or clicked again. Checks read either the file
 * on disk or the crate held by the plugin.
 */
package su.quanezo.synthcrates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import su.quanezo.synthcrates.manager.objects.Crate;
import su.quanezo.synthcrates.manager.types.CrateSubType;
import su.quanezo.synthcrates.manager.types.CrateType;

class EditorTest extends ServerTest {

	/**
	 * Looks a crate up by id as the plugin holds it; this is null once the crate has been removed.
	 */
	static Crate get(String id) {
		return SynthCrates.instance.getCrates().getCrateById(id);
	}

	/**
	 * Reads the crate's file afresh from disk, so checks see what the editor saved rather than the
	 * object in memory.
	 */
	static YamlConfiguration yml(String id) {
		return YamlConfiguration.loadConfiguration(file("crates/" + id + ".yml"));
	}

	/** The editor screen of the crate, found on the pages of the crate list. */
	static Player open(String name, String id) {
		Player p = host.server.getPlayer(name);
		// An unknown player joins as an operator, and the player is looked up again because p was
		// null.
		if (p == null) run("join " + name + " op");
		p = host.server.getPlayer(name);
		// Walks pages of 45 for as long as earlier pages hold fewer than all crates: 46 crates
		// give pages 1 and 2, and an id found on no page fails the test.
		for (int page = 1; (page - 1) * 45 < SynthCrates.instance.getCrates().getCrates().size(); page++) {
			SynthCrates.instance.getEditor().getCrateEditor().open(p, page);
			for (int i = 0; i < 45; i++) {
				ItemStack item = p.getOpenInventory().getItem(i);
				// List items are named "§7" plus the crate id, and that is how the crate is
				// matched.
				if (item != null && item.getItemMeta().getDisplayName().equals("§7" + id)) {
					// Clicking the listed crate opens its editor screen, which the caller then
					// drives.
					run(name + " click " + i);
					return p;
				}
			}
		}
		throw new AssertionError(id + " is not listed");
	}

	@Test
	void crateListCreatesFromATypedIdRefusesDuplicatesAndRemoves() {
		// Slot 49 of the list asks for an id in chat, and once it is typed the list shows again on
		// page 1.
		run("join Eve op", "Eve: /synthcrates editor", "Eve click 49", "Eve: Fresh", "wait 2");
		assertEquals("[SC]:Main1", host.server.getPlayer("Eve").getOpenInventory().getTitle());
		// A crate made in the editor starts as an ITEM_CRATE.
		assertEquals("ITEM_CRATE", yml("fresh").getString("Type"));
		// Typing fresh again is refused as a duplicate of the crate just made.
		String out = run("Eve click 49", "Eve: fresh", "wait 2");
		// The error is the title left on screen.
		assertTrue(out.substring(out.lastIndexOf("[title Eve]")).startsWith("[title Eve] Error! | Create with this id already exists!"), out);

		// 46 more crates push the list past one page of 45, so slot 53 leads to page 2, where slot
		// 45 is the arrow back.
		for (int i = 0; i < 46; i++) SynthCrates.instance.getCrates().create("many" + i);
		run("Eve: /synthcrates editor", "Eve click 53");
		Player eve = host.server.getPlayer("Eve");
		assertEquals("[SC]:Main2", eve.getOpenInventory().getTitle());
		assertEquals(Material.ARROW, eve.getOpenInventory().getItem(45).getType());
		// The name of the first crate on page 2, with its two-character colour code stripped off.
		String id = eve.getOpenInventory().getItem(0).getItemMeta().getDisplayName().substring(2);
		// Goes back to page 1 and forward again, then right-clicks, which removes the crate from
		// disk and memory and returns to page 1.
		run("Eve click 45", "Eve click 53", "Eve click 0 right");
		assertFalse(file("crates/" + id + ".yml").exists());
		assertNull(get(id));
		assertEquals("[SC]:Main1", eve.getOpenInventory().getTitle());
	}

	@Test
	void theCrateListShowsNextOnlyBeforeTheLastPageAndIgnoresTheOwnInventory() {
		crate("own", CrateType.ITEM_CRATE, CrateSubType.NONE, x -> {});
		// Adds crates until the count is a multiple of 45, or none if it already is, so the last
		// page is exactly full.
		for (int i = 0; SynthCrates.instance.getCrates().getCrates().size() % 45 != 0; i++) SynthCrates.instance.getCrates().create("full" + i);
		int pages = SynthCrates.instance.getCrates().getCrates().size() / 45;
		run("join Ola op", "synthcrates give Ola own 1");
		Player ola = host.server.getPlayer("Ola");
		SynthCrates.instance.getEditor().getCrateEditor().open(ola, pages);
		// On a full last page, slot 53 holds the filler pane instead of an arrow to a next page.
		assertEquals(Material.BLACK_STAINED_GLASS_PANE, ola.getOpenInventory().getItem(53).getType());
		// Raw slot 81 is the player's own held crate item, below the list.
		String out = run("Ola click 81 right");
		// The right-click landed in the player's own inventory, so it caused no error and removed
		// no crate.
		assertFalse(out.contains("[error]"), out);
		assertTrue(SynthCrates.instance.getCrates().isExist("own"));
	}

	@Test
	void crateSettingsChangeByButtonAndByChat() {
		// CSGO is only a starting sub-type; this test does not check it.
		crate("set", CrateType.ITEM_CRATE, CrateSubType.CSGO, x -> {});
		open("Sid", "set");
		// Slot 15 asks for the cooldown and keeps asking after 1.5 is refused, so 30 is taken
		// next. 14 and 35 are toggles, 27 asks for the NPC id, 11 for the name, and a right-click
		// on 35 for the broadcast text.
		String out = run("Sid click 15", "Sid: 1.5", "Sid: 30", "wait 2", "Sid click 14", "Sid click 35", "Sid click 27", "Sid: 4", "wait 2",
				"Sid click 11", "Sid: &bShiny", "wait 2", "Sid click 35 right", "Sid: %p won", "wait 2");
		assertTrue(out.contains("[title Sid] Invalid number! | Must be Integer."), out);
		YamlConfiguration y = yml("set");
		assertEquals(30, y.getInt("Cooldown"));
		assertTrue(y.getBoolean("NeedKey"));
		assertFalse(y.getBoolean("Rewards.Broadcast.Use"));
		assertEquals(4, y.getInt("NpcId"));
		// & colour codes typed in chat are stored as § codes.
		assertEquals("§bShiny", y.getString("Name"));
		// The broadcast text is stored as typed, with its %p placeholder.
		assertEquals("%p won", y.getString("Rewards.Broadcast.Value"));
		// Once the last value is in, the crate's editor screen is shown again.
		assertEquals("[SC]:Edit set", host.server.getPlayer("Sid").getOpenInventory().getTitle());
	}

	@Test
	void typeAndSubTypeCycle() {
		crate("cycle", CrateType.ITEM_CRATE, CrateSubType.CSGO, x -> {});
		open("Cyc", "cycle");
		String[] types = {"MENU_CRATE", "BLOCK_CRATE", "ITEM_CRATE"};
		String[] subs = {"MYSTERY", "ROULETTE", "NONE", "CSGO"};
		for (int i = 0; i < 4; i++) {
			// Each pass clicks type (12) and then sub-type (13). Types go MENU, BLOCK, ITEM and
			// round again, while sub-types go MYSTERY, ROULETTE, NONE and back to CSGO, so after
			// four passes the sub-type is where it started and the type is MENU_CRATE.
			run("Cyc click 12", "Cyc click 13");
			assertEquals(types[i % 3], yml("cycle").getString("Type"));
			assertEquals(subs[i], yml("cycle").getString("SubType"));
		}
	}

	@Test
	void itemKeyAndMenuItemsChangeAndBadMaterialsAreRefused() {
		crate("items", CrateType.ITEM_CRATE, CrateSubType.NONE, x -> x.setKeyNeed(true));
		open("Ike", "items");
		// 28 and 29 set the crate item's material and name, 30 adds one lore line per click and a
		// right-click on it removes one, 32 sets the open delay, and 37 and 38 do the same for the
		// key; stonez is refused before diamond_block is taken.
		String out = run("Ike click 28", "Ike: stonez", "Ike: diamond_block", "wait 2", "Ike click 29", "Ike: &aBox", "wait 2",
				"Ike click 30", "Ike: one", "wait 2", "Ike click 30", "Ike: two", "wait 2", "Ike click 30 right", "Ike click 31", "Ike click 32", "Ike: 3", "wait 2",
				"Ike click 37", "Ike: gold_ingot", "wait 2", "Ike click 38", "Ike: Opener", "wait 2", "Ike click 40 right", "Ike click 26", "Ike click 26 right",
				"Ike click 26 right", "Ike click 26 shift_left");
		assertTrue(out.contains("[title Ike] Error! | Invalid material name!"), out);
		Crate c = get("items");
		assertEquals(Material.DIAMOND_BLOCK, c.getItem().getType());
		assertEquals("§aBox", c.getItem().getItemMeta().getDisplayName());
		// Only one of the added lines, one, stays after the default line.
		assertEquals(Arrays.asList("§7What's in the crate?", "one"), c.getItem().getItemMeta().getLore());
		assertTrue(c.getItem().getItemMeta().hasEnchants());
		assertEquals(3, c.getOpenDelay());
		assertEquals(Material.GOLD_INGOT, c.getKey().getType());
		assertEquals("Opener", c.getKey().getItemMeta().getDisplayName());
		assertFalse(c.getKey().getItemMeta().hasEnchants());
		// These are the reward counts left after the clicks on slot 26.
		assertEquals(1, c.getMinRewards());
		assertEquals(5, c.getMaxRewards());

		// Slot 12 turns the crate into a MENU_CRATE, after which 30 to 32 and 39 to 41 edit the
		// menu id, cost, slot and menu item; nowhere is not taken, so default follows.
		run("Ike click 12", "Ike click 30", "Ike: nowhere", "Ike: default", "wait 2", "Ike click 31", "Ike: 12.5", "wait 2", "Ike click 32", "Ike: 14",
				"wait 2", "Ike click 39", "Ike: ender_chest", "wait 2", "Ike click 40", "Ike: Shop", "wait 2", "Ike click 41", "Ike: line", "wait 2");
		c = get("items");
		assertEquals("default", c.getMenuID());
		assertEquals(12.5, c.getCost());
		assertEquals(14, c.getMenuSlot());
		assertEquals(Material.ENDER_CHEST, c.getMenuItem().getType());
		assertEquals("Shop", c.getMenuItem().getItemMeta().getDisplayName());
		// The one typed line joins the menu item's lore, which makes three lines.
		assertEquals(3, c.getMenuItem().getItemMeta().getLore().size());
	}

	@Test
	void blockSettingsBindTheLookedAtBlockAndChangePushbackAndHologram() {
		crate("placed", CrateType.BLOCK_CRATE, CrateSubType.NONE, x -> {});
		open("Bea", "placed");
		// The first set is refused because the looked-at block is still air, and once stone is
		// placed only the exact word set binds it; 31 takes the pushback, 32 the hologram.
		String out = run("Bea click 30", "Bea look 6 64 6", "Bea: set", "block 6 64 6 STONE", "Bea: sett", "Bea: set", "wait 2",
				"Bea click 31", "Bea click 31 right", "Bea: 1 x 2", "Bea: 1 0.5 2", "wait 2",
				"Bea click 32 middle", "Bea click 32", "Bea: &cthird", "wait 2", "Bea click 32 right", "Bea click 32 right");
		assertTrue(out.contains("[title Bea] Error! | Invalid block. (air?)"), out);
		assertTrue(out.contains("[title Bea] Error! | Type set to set the crate block."), out);
		// A push value with a part that is not a number is refused as a whole; 1 0.5 2 is taken,
		// and its middle number becomes pushY.
		assertTrue(out.contains("[title Bea] Invalid number! | Must be Integer or Double"), out);
		assertTrue(out.contains("[hologram line] third"), out);
		Crate c = get("placed");
		assertEquals(new Location(host.server.getWorlds().get(0), 6, 64, 6), c.getBlockLocation());
		assertFalse(c.isPushback());
		assertEquals(0.5, c.getPushY());
		assertTrue(c.isHolo());
		// The hologram is on, and after the clicks on 32 one line is left.
		assertEquals(1, c.getHoloText().size());
	}

	@Test
	void effectsChangeAndABadTypeListsTheValidOnes() {
		crate("fx", CrateType.ITEM_CRATE, CrateSubType.NONE, x -> {});
		open("Fay", "fx");
		// 43 opens the effects screen. In it 19, 28, 40 and 25 ask for the BLOCK type, the BLOCK
		// particle, the USE sound and the OPEN type, and spiral is refused before beacon.
		String out = run("Fay click 43", "Fay click 19", "Fay: spiral", "Fay: beacon", "wait 2", "Fay click 28", "Fay: heart", "wait 2",
				"Fay click 40", "Fay: none", "wait 2", "Fay click 25", "Fay: helix", "wait 2", "Fay click 49");
		// The refusal lists SEffectType's names in their declared order.
		assertTrue(out.contains("[title Fay] Invalid type! | Must be SIMPLE, HELIX, FIREWORK, BEACON ."), out);
		YamlConfiguration y = yml("fx");
		// Types are stored upper-cased, while particle and sound names keep the case they were
		// typed in.
		assertEquals("BEACON", y.getString("Effects.BLOCK.Type"));
		assertEquals("heart", y.getString("Effects.BLOCK.Particle"));
		assertEquals("none", y.getString("Effects.USE.Sound"));
		assertEquals("HELIX", y.getString("Effects.OPEN.Type"));
		// Slot 49 of the effects screen goes back to the crate's editor.
		assertEquals("[SC]:Edit fx", host.server.getPlayer("Fay").getOpenInventory().getTitle());
	}

	@Test
	void theRewardListShowsNextOnlyBeforeTheLastPage() {
		crate("rich", CrateType.ITEM_CRATE, CrateSubType.NONE, x -> {
			// 47 rewards fill one page of 45 and spill 2 onto a second page.
			for (int i = 0; i < 47; i++) x.getRewards().put(i, reward("Gem" + i, 10, Material.EMERALD));
		});
		Player p = open("Pia", "rich");
		// Slot 44 of the crate editor opens the reward list.
		run("Pia click 44");
		assertEquals(Material.ARROW, p.getOpenInventory().getItem(53).getType());
		run("Pia click 53");
		assertEquals("[SCR]:Main rich:2", p.getOpenInventory().getTitle());
		// Page 2 is the last page, so slot 53 holds filler there.
		assertEquals(Material.BLACK_STAINED_GLASS_PANE, p.getOpenInventory().getItem(53).getType());
	}

	@Test
	void rewardsAreAddedEditedAndRemoved() throws IOException {
		crate("loot", CrateType.ITEM_CRATE, CrateSubType.NONE, x -> {});
		crate("other", CrateType.ITEM_CRATE, CrateSubType.NONE, x -> {});
		open("Rex", "loot");
		// In the reward list slot 49 adds a reward, so the two clicks make rewards 0 and 1, and
		// slot 1 opens the second one.
		run("synthcrates give Rex other 1", "Rex click 44", "Rex click 49", "Rex click 49", "Rex click 1");
		Player rex = host.server.getPlayer("Rex");
		assertEquals("[SCR]:Edit loot:1", rex.getOpenInventory().getTitle());
		// lots is refused as a chance and 75.5 is taken; 29 toggles item giving, 25 adds lore
		// lines and its right-click removes the last, and 33 toggles the preview's enchant.
		String out = run("Rex click 19", "Rex: &eBig", "wait 2", "Rex click 28", "Rex: lots", "Rex: 75.5", "wait 2", "Rex click 21", "Rex: give %p 1",
				"wait 2", "Rex click 29", "Rex click 23", "Rex: emerald", "wait 2", "Rex click 24", "Rex: Shown", "wait 2", "Rex click 25", "Rex: a",
				"wait 2", "Rex click 25", "Rex: b", "wait 2", "Rex click 25 right", "Rex click 32", "Rex: 3", "wait 2", "Rex click 33",
				"Rex click 81 shift_left", "Rex click 81", "Rex click 20");
		assertTrue(out.contains("[title Rex] Invalid number! | Must be Integer or Double"), out);
		YamlConfiguration y = yml("loot");
		assertEquals("§eBig", y.getString("Rewards.List.1.name"));
		assertEquals(75.5, y.getDouble("Rewards.List.1.chance"));
		assertEquals("give %p 1", y.getString("Rewards.List.1.cmd.value"));
		// Slot 29 turned item giving off, yet the item is still stored below.
		assertFalse(y.getBoolean("Rewards.List.1.item.use"));
		assertEquals("EMERALD", y.getString("Rewards.List.1.preview.stack.type"));
		assertEquals("Shown", y.getString("Rewards.List.1.preview.stack.name"));
		assertEquals(Arrays.asList("a"), y.getStringList("Rewards.List.1.preview.stack.lore"));
		assertEquals(3, y.getInt("Rewards.List.1.preview.stack.data"));
		assertTrue(y.getBoolean("Rewards.List.1.preview.stack.enchant"));
		// The clicks on raw slot 81, Rex's own inventory, followed by the click on 20, move
		// other's crate item into the reward, so neither his cursor nor his inventory holds it
		// afterwards.
		assertEquals(get("other").getItem(), y.getItemStack("Rewards.List.1.item.stack"));
		assertNull(rex.getItemOnCursor());
		assertFalse(rex.getInventory().containsAtLeast(get("other").getItem(), 1));

		// In the reward editor slot 49 goes back to the list, where a right-click on 0 removes
		// reward 0.
		run("Rex click 49", "Rex click 0 right");
		y = yml("loot");
		// The reward that was left moves down to key 0.
		assertEquals("§eBig", y.getString("Rewards.List.0.name"));
		assertFalse(y.contains("Rewards.List.1"));

		// A reward taken out of the file by hand leaves a gap in its keys.
		crate("gap", CrateType.ITEM_CRATE, CrateSubType.NONE, x -> {
			for (int i = 0; i < 3; i++) x.getRewards().put(i, reward("Gap" + i, 10, Material.EMERALD));
		});
		y = yml("gap");
		y.set("Rewards.List.1", null);
		y.save(file("crates/gap.yml"));
		// The reload loads the crate with only keys 0 and 2.
		run("synthcrates reload");
		open("Rex", "gap");
		// The second reward listed, Gap2, opens as reward 1 even though the file still keeps it
		// under key 2.
		run("Rex click 44", "Rex click 1");
		assertEquals("[SCR]:Edit gap:1", rex.getOpenInventory().getTitle());
		run("Rex click 49", "Rex click 49");
		y = yml("gap");
		// Saving after the new reward writes the keys from 0 without the gap, so Gap2 moves to 1
		// and the new reward takes 2.
		assertEquals("Gap2", y.getString("Rewards.List.1.name"));
		assertEquals("§aNew Reward", y.getString("Rewards.List.2.name"));
	}
}
