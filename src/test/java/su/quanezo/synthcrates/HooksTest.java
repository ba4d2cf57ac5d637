/*
 * Checks how the plug-in works with the hooked services the test server provides: Vault money for
 * paid menu crates, stored keys, Citizens NPC clicks, Holographic Displays holograms, and the
 * particles and sounds played at block crates. Each test builds its crates with crate(), which
 * also saves them. It then drives the server with console lines through run() and reads only the
 * lines printed during that call. All tests of the class share one server, so each uses its own
 * player names, crate ids and menu slots (11 to 15) to avoid affecting the others.
 */
package su.quanezo.synthcrates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;

import su.quanezo.synthcrates.manager.objects.Crate;
import su.quanezo.synthcrates.manager.types.CrateSubType;
import su.quanezo.synthcrates.manager.types.CrateType;

class HooksTest extends ServerTest {

	@Test
	void menuCrateTakesItsCostThroughVault() {
		crate("paid", CrateType.MENU_CRATE, CrateSubType.NONE, x -> {
			x.setCost(100);
			x.setMenuSlot(11);
			x.setMenuID("default");
			x.setMaxRewards(1);
			x.getRewards().put(0, reward("Gem", 10, Material.EMERALD));
		});
		String out = run("join Val", "money Val 50", "Val: /synthcrates menu default", "Val click 11", "money Val");
		// A balance of 50 is below the cost of 100, so the crate refuses to open. The balance
		// printed right after the message shows that nothing was taken.
		assertTrue(out.contains("[to Val] SYNTH CRATES ›› You don't have enough money to open this crate!\n[money Val] 50.0"), out);
		out = run("money Val 150", "Val: /synthcrates menu default", "Val click 11", "money Val");
		assertTrue(out.contains("got the reward: Gem"), out);
		// The balance is raised to 150 and one paid opening costs 100, so the last printed line is
		// 50.0.
		assertTrue(out.endsWith("[money Val] 50.0"), out);
	}

	@Test
	void menuCrateSpendsAStoredKey() {
		crate("stored", CrateType.MENU_CRATE, CrateSubType.NONE, x -> {
			x.setKeyNeed(true);
			x.setMenuSlot(12);
			x.setMenuID("default");
			x.getRewards().put(0, reward("Gem", 10, Material.EMERALD));
		});
		// Opening without a key must be refused before any key is given.
		String out = run("join Sam", "Sam: /synthcrates menu default", "Sam click 12");
		assertTrue(out.contains("[to Sam] SYNTH CRATES ›› You don't have a key for this crate!"), out);
		out = run("synthcrates givekey Sam stored 1", "Sam: /synthcrates menu default", "Sam click 12");
		assertTrue(out.contains("got the reward: Gem"), out);
		String uuid = host.server.getPlayer("Sam").getUniqueId().toString();
		// Stored keys are looked up by the player's UUID string. One key is given and one is spent
		// on the opening, which leaves 0.
		assertEquals(0, SynthCrates.instance.getPlayerManager().getUserByUUID(uuid).getCrateKeys("stored"));
	}

	@Test
	void aRefusedPlayerKeepsTheirMoney() {
		crate("refusing", CrateType.MENU_CRATE, CrateSubType.NONE, x -> {
			x.setKeyNeed(true);
			x.setCost(100);
			x.setMenuSlot(13);
			x.setMenuID("default");
			x.getRewards().put(0, reward("Gem", 10, Material.EMERALD));
		});
		String out = run("join Ref", "money Ref 250", "Ref: /synthcrates menu default", "Ref click 13", "money Ref");
		// This crate needs both a key and money. The key check refuses the opening, and the
		// balance line right after shows 250.0, so the cost is not taken when the key check fails.
		assertTrue(out.contains("You don't have a key for this crate!\n[money Ref] 250.0"), out);
	}

	@Test
	void aMenuClickOpensTheCrateAtTheClickedSlot() {
		for (String id : new String[] {"alpha", "beta"}) {
			crate(id, CrateType.MENU_CRATE, CrateSubType.NONE, x -> {
				// Both crates get the same menu item name, Twin, and differ only in slot: alpha is
				// at 14 and beta at 15.
				x.setMenuSlot(id.equals("alpha") ? 14 : 15);
				x.setMenuID("default");
				ItemStack item = x.getMenuItem();
				ItemMeta meta = item.getItemMeta();
				meta.setDisplayName("Twin");
				item.setItemMeta(meta);
				x.setMenuItem(item);
				x.getRewards().put(0, reward(id + " prize", 10, Material.EMERALD));
			});
		}
		String out = run("join Twi", "Twi: /synthcrates menu default", "Twi click 14", "Twi: /synthcrates menu default", "Twi click 15");
		// Each click gives the prize of the crate in that slot, so a crate is picked by its slot
		// and not by its item's name.
		assertTrue(out.contains("got the reward: alpha prize") && out.contains("got the reward: beta prize"), out);
	}

	@Test
	void npcLeftClickPreviewsAndRightClickOpens() {
		crate("npc", CrateType.ITEM_CRATE, CrateSubType.NONE, x -> {
			x.setNpcId(9);
			x.getRewards().put(0, reward("Gem", 10, Material.EMERALD));
		});
		// A left click on NPC 9 opens the preview. Clicking slot 0 in it must not move the item
		// onto the cursor.
		run("join Cit", "Cit npc 9 left", "Cit click 0");
		assertEquals("npc 1", host.server.getPlayer("Cit").getOpenInventory().getTitle());
		// An item crate's preview is protected too.
		assertNull(host.server.getPlayer("Cit").getItemOnCursor());
		// After slot 49 of the preview is clicked, a right click on the same NPC opens the crate
		// and gives the Gem.
		assertTrue(run("Cit click 49", "Cit npc 9 right").contains("got the reward: Gem"));
	}

	@Test
	void hologramFollowsSaveAndDelete() {
		Crate c = crate("holo", CrateType.BLOCK_CRATE, CrateSubType.NONE, x -> {
			x.setBlockLocation(new Location(host.server.getWorlds().get(0), 7, 64, 7));
			x.setHolo(true);
		});
		// crate() has already saved once, so a single hologram means the save created exactly one.
		assertEquals(1, HologramsAPI.getHolograms(SynthCrates.instance).size());
		SynthCrates.instance.getCrates().save(c);
		// Saving the crate again must replace its hologram, not add a second one.
		assertEquals(1, HologramsAPI.getHolograms(SynthCrates.instance).size());
		// The block at 7, 64, 7 gives a hologram at its horizontal centre and two blocks up: 7.5,
		// 66, 7.5.
		assertEquals(new Location(host.server.getWorlds().get(0), 7.5, 66, 7.5), HologramsAPI.getHolograms(SynthCrates.instance).iterator().next().getLocation());
		run("synthcrates reload");
		assertEquals(1, HologramsAPI.getHolograms(SynthCrates.instance).size());
		SynthCrates.instance.getCrates().delete(SynthCrates.instance.getCrates().getCrateById("holo"));
		// Deleting the crate must also remove its hologram, leaving the plug-in with none.
		assertTrue(HologramsAPI.getHolograms(SynthCrates.instance).isEmpty());
	}

	@Test
	void blockCratesPlayTheirBlockEffect() {
		crate("glow", CrateType.BLOCK_CRATE, CrateSubType.NONE, x -> x.setBlockLocation(new Location(host.server.getWorlds().get(0), 4, 70, 4)));
		String out = run("wait 40");
		// Block 4, 70, 4 gives the centre 4.50 70.50 4.50. Within the 40 ticks waited, the flame
		// burst appears exactly twice.
		assertEquals(2, count(out, "[particle] FLAME x10 at 4.50 70.50 4.50"), out);
		assertTrue(out.contains("[sound] BLOCK_WATER_AMBIENT at 4.50 70.50 4.50"), out);
		// Crates left by other tests share this server. The effect must come only from this
		// crate's block and not at an x of 0.50.
		assertFalse(out.contains("[particle] FLAME x10 at 0.50"), out);
	}
}
