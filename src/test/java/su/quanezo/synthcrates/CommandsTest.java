/*
 * Drives the /synthcrates commands through ServerTest's scripted run() lines and checks the chat
 * output, inventories and files on disk that they leave. Each test sets up crates with crate(),
 * sends commands as the console or as a joined player, and asserts on both the returned text and
 * the plugin state reached through SynthCrates.instance. Several tests edit files and then reload,
 * so they cover what a reload re-reads and what it forgets.
 */
package su.quanezo.synthcrates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import su.quanezo.synthcrates.manager.objects.Crate;
import su.quanezo.synthcrates.manager.types.CrateSubType;
import su.quanezo.synthcrates.manager.types.CrateType;

class CommandsTest extends ServerTest {

	@Test
	void helpIsTheFallbackAndAdminCommandsRefuseOthers() {
		// An unknown subcommand falls back to the help screen, while reload and give are refused
		// for a player who joined without op.
		String out = run("join Hal", "Hal: /synthcrates nothing", "Hal: /synthcrates reload", "Hal: /synthcrates give Hal x 1");
		assertTrue(out.contains("[to Hal] -----------[ Synth Crates ]-----------"), out);
		// The two refusals are consecutive lines, so neither command printed anything before
		// refusing.
		assertTrue(out.contains("[to Hal] SYNTH CRATES ›› You don't have permissions to do that!\n[to Hal] SYNTH CRATES ›› You don't have permissions to do that!"), out);
	}

	@Test
	void infoShowsTheVersionInColours() {
		assertTrue(run("synthcrates info").contains("\n> Version: 1.0.0\n"));
	}

	@Test
	void giveGivesItemCrates() {
		// The empty lambda leaves the new crate's settings as they come.
		Crate c = crate("gift", CrateType.ITEM_CRATE, CrateSubType.NONE, x -> {});
		String out = run("join Gus", "synthcrates give Gus gift 2");
		assertTrue(out.contains("You gave 2 amount of gift crate to player Gus"), out);
		assertTrue(host.server.getPlayer("Gus").getInventory().containsAtLeast(c.getItem(), 2));
	}

	@Test
	void giveRules() {
		Crate c = crate("rule", CrateType.ITEM_CRATE, CrateSubType.NONE, x -> {});
		crate("ruleblock", CrateType.BLOCK_CRATE, CrateSubType.NONE, x -> {});
		// A missing amount, an unknown crate, a block crate and an unknown player each stop with
		// one message; the unparsable amount lots still gives 1, and * gives 3 to each online
		// player.
		String out = run("join Ann", "join Ben", "synthcrates give Ann rule", "synthcrates give Ann nothing 1", "synthcrates give Ann ruleblock 1",
				"synthcrates give Nobody rule 1", "synthcrates give Ann rule lots", "synthcrates give * rule 3");
		assertTrue(out.contains("Usage: /synthcrates give <player> <crate> <amount>\nSYNTH CRATES ›› Crate nothing not found.\n"
				+ "SYNTH CRATES ›› This crate can not be given as item!\nSYNTH CRATES ›› Player not found"), out);
		assertTrue(out.contains("You gave 1 amount of rule crate to player Ann"), out);
		// The message names the * target All.
		assertTrue(out.contains("You gave 3 amount of rule crate to player All"), out);
		ItemStack four = c.getItem();
		four.setAmount(4);
		assertTrue(host.server.getPlayer("Ann").getInventory().containsAtLeast(four, 4));
		// Ann holds 1 plus 3 while Ben holds only the 3 from *, so Ben fails the check for 4.
		assertFalse(host.server.getPlayer("Ben").getInventory().containsAtLeast(four, 4));
		assertTrue(host.server.getPlayer("Ben").getInventory().containsAtLeast(c.getItem(), 3));
	}

	@Test
	void givekeyGivesKeyItemsAndStoresMenuKeys() throws IOException {
		Crate c = crate("keyed", CrateType.BLOCK_CRATE, CrateSubType.NONE, x -> x.setKeyNeed(true));
		crate("free", CrateType.ITEM_CRATE, CrateSubType.NONE, x -> {});
		crate("stored", CrateType.MENU_CRATE, CrateSubType.NONE, x -> x.setKeyNeed(true));
		String out = run("join Kim", "synthcrates givekey Kim keyed 2", "synthcrates givekey Kim free 1", "synthcrates givekey Kim stored 3");
		assertTrue(host.server.getPlayer("Kim").getInventory().containsAtLeast(c.getKey(), 2));
		assertTrue(out.contains("This key is not requires key to open"), out);
		Player kim = host.server.getPlayer("Kim");
		// Keys for the menu crate are not items; they are counted in the player's data file, which
		// is named by uuid.
		File data = file("data/" + kim.getUniqueId() + ".yml");
		assertEquals(3, YamlConfiguration.loadConfiguration(data).getInt("keys.stored"));

		// Changed on disk while the server runs; reading 5 back after the reload shows that user
		// files are re-read.
		edit("data/" + kim.getUniqueId() + ".yml", t -> t.replace("stored: 3", "stored: 5"));
		// The copy makes a second menu crate whose id, Upper, keeps its capital.
		Files.copy(file("crates/stored.yml").toPath(), file("crates/Upper.yml").toPath());
		run("synthcrates reload", "synthcrates givekey Kim Upper 1", "synthcrates givekey Kim Upper 1");
		assertEquals(5, SynthCrates.instance.getPlayerManager().getUserByUUID(kim.getUniqueId().toString()).getCrateKeys("stored"));
		// A crate id with capitals counts its keys, and stays one crate when saved.
		assertEquals(2, YamlConfiguration.loadConfiguration(data).getInt("keys.upper"));
		// The lower-case lookup still finds Upper, and saving it must not leave a second crate
		// with that id.
		SynthCrates.instance.getCrates().save(SynthCrates.instance.getCrates().getCrateById("upper"));
		assertEquals(1, SynthCrates.instance.getCrates().getCrates().stream().filter(x -> x.getId().equals("Upper")).count());
	}

	@Test
	void menuOpensWithItsCratesAndKeys() {
		crate("shown", CrateType.MENU_CRATE, CrateSubType.NONE, x -> {
			x.setKeyNeed(true);
			x.setCost(25);
			x.setMenuSlot(12);
			x.setMenuID("default");
		});
		crate("elsewhere", CrateType.MENU_CRATE, CrateSubType.NONE, x -> {
			x.setMenuSlot(14);
			x.setMenuID("vip");
		});
		// nowhere has no menu, so it is refused before default opens; view then dumps Mia's open
		// inventory.
		String out = run("join Mia", "synthcrates givekey Mia shown 2", "Mia: /synthcrates menu nowhere", "Mia: /synthcrates menu default", "Mia view");
		assertTrue(out.contains("[to Mia] SYNTH CRATES ›› Menu 'nowhere' not found!"), out);
		assertTrue(out.contains("  4: BOOK x1 'Crates'"), out);
		ItemStack item = host.server.getPlayer("Mia").getOpenInventory().getItem(12);
		// The lore is built for the viewer: the count is Mia's 2 stored keys, and a cost of 25
		// prints as 25.0.
		assertEquals(Arrays.asList("§7You have: §a2 key(s)§7!", "§7Crate cost: §625.0$"), item.getItemMeta().getLore());
		// A crate of another menu is not shown.
		assertNull(host.server.getPlayer("Mia").getOpenInventory().getItem(14));
	}

	@Test
	void reloadTakesEditedFiles() throws IOException {
		crate("renamed", CrateType.ITEM_CRATE, CrateSubType.NONE, x -> {});
		// Renames the crate and gives its key material and sub-type values that don't exist, all
		// by editing the saved file.
		edit("crates/renamed.yml", t -> t.replaceFirst("Name: .*", "Name: Shiny").replace("TRIPWIRE_HOOK:0", "NOPE:0").replace("SubType: NONE", "SubType: NOPE"));
		edit("lang.yml", t -> t.replaceFirst("GetCrate: .*", "GetCrate: Here is %crate%"));
		edit("menu/default.yml", t -> t.replace("&8Crates", "&8Shop"));
		// '|' here is the bar segment bar_s, as the check for '#' below shows.
		edit("config.yml", t -> t.replace("'|'", "'#'"));
		// A crate file that cannot be read and a user file with no keys.
		Files.write(file("crates/broken.yml").toPath(), new String(Files.readAllBytes(file("crates/renamed.yml").toPath()), "UTF-8").replace("Effects:", "Effectz:").getBytes("UTF-8"));
		Files.write(file("data/nokeys.yml").toPath(), "name: Alex\n".getBytes("UTF-8"));
		// Rex joins after the reload, so the menu and messages he gets come from the edited files.
		String out = run("synthcrates reload", "join Rex", "synthcrates give Rex renamed 1", "Rex: /synthcrates menu default");
		assertEquals("§8Shop", host.server.getPlayer("Rex").getOpenInventory().getTitle());
		assertEquals("#", SynthCrates.instance.getCFG().bar_s);
		// %crate% is filled with the crate's new name.
		assertTrue(out.contains("[to Rex] SYNTH CRATES ›› Here is Shiny"), out);
		// An unknown material is logged and falls back.
		assertTrue(out.contains("[!] Invalid material NOPE for crate key renamed"), out);
		assertTrue(out.contains("[!] Error in renamed.yml at SubType: Invalid crate type!"), out);
		// The key falls back to TRIPWIRE_HOOK, the material the file held before the edit.
		assertEquals(Material.TRIPWIRE_HOOK, SynthCrates.instance.getCrates().getCrateById("renamed").getKey().getType());
		// Renaming Effects alone keeps broken.yml from loading, and the count of loaded crates is
		// still printed.
		assertTrue(out.contains("[!] Error in broken.yml at -: Crate not loaded!") && out.contains("> Crates Loaded: "), out);
		// A user file is loaded even without keys, under its file name without .yml.
		assertTrue(SynthCrates.instance.getPlayerManager().isExist("nokeys"));
	}

	@Test
	void reloadForgetsDeletedMenusAndUsers() throws IOException {
		crate("kept", CrateType.MENU_CRATE, CrateSubType.NONE, x -> x.setKeyNeed(true));
		// Copying the default menu gives a second menu, which the reload then loads.
		Files.copy(file("menu/default.yml").toPath(), file("menu/old.yml").toPath());
		run("synthcrates reload");
		// Saving rewrites the items under new names, and the old ones do not come back.
		SynthCrates.instance.getMenus().save(SynthCrates.instance.getMenus().getMenuById("old"));
		// The key gives Del a data file, and this reload reads the saved menu back from disk.
		run("join Del", "synthcrates givekey Del kept 1", "synthcrates reload");
		assertEquals(2, SynthCrates.instance.getMenus().getMenuById("old").getItems().size());
		String uuid = host.server.getPlayer("Del").getUniqueId().toString();
		file("menu/old.yml").delete();
		file("data/" + uuid + ".yml").delete();
		// With both files deleted, this reload must drop the menu and the user from memory instead
		// of keeping them.
		String out = run("synthcrates reload", "Del: /synthcrates menu old");
		assertTrue(out.contains("[to Del] SYNTH CRATES ›› Menu 'old' not found!"), out);
		assertFalse(SynthCrates.instance.getPlayerManager().isExist(uuid));
	}
}
