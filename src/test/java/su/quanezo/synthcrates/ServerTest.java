package su.quanezo.synthcrates;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;
import java.util.regex.Pattern;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;
import su.quanezo.synthcrates.manager.CrateManager;
import su.quanezo.synthcrates.manager.objects.Crate;
import su.quanezo.synthcrates.manager.objects.CrateReward;
import su.quanezo.synthcrates.manager.types.CrateSubType;
import su.quanezo.synthcrates.manager.types.CrateType;

/**
 * Runs the plug-in on the stand-in server, which loads and enables it from its plugin.yml: one
 * server a test class (each class runs in a JVM of its own), so tests use their own players and
 * crates.
 */
public abstract class ServerTest {

	@TempDir
	static File root;
	static Host host;

	@BeforeAll
	static void start() throws ReflectiveOperationException {
		host = new Host(root);
		host.start(ServerTest.class.getClassLoader());
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/** Runs the console lines and returns what they printed. */
	static String run(String... lines) {
		List<String> log = host.server.log;
		int from = log.size();
		host.run(lines);
		return String.join("\n", log.subList(from, log.size()));
	}

	static int count(String text, String part) {
		return text.split(Pattern.quote(part), -1).length - 1;
	}

	/** Rewrites the text of a file of the plug-in's data folder. */
	static File edit(String path, UnaryOperator<String> change) throws IOException {
		File f = file(path);
		Files.write(f.toPath(), change.apply(new String(Files.readAllBytes(f.toPath()), "UTF-8")).getBytes("UTF-8"));
		return f;
	}

	static File file(String path) {
		return new File(root, "plugins/SynthCrates/" + path);
	}

	/** A crate made as the editor makes one, it and its items named by its id, then changed by edit and saved. */
	static Crate crate(String id, CrateType type, CrateSubType sub, Consumer<Crate> edit) {
		CrateManager cm = SynthCrates.instance.getCrates();
		cm.create(id);
		Crate c = cm.getCrateById(id);
		c.setType(type);
		c.setSubType(sub);
		c.setName(id);
		c.setItem(named(c.getItem(), "Crate " + id));
		c.setKey(named(c.getKey(), "Key " + id));
		c.setMenuItem(named(c.getMenuItem(), "Menu " + id));
		edit.accept(c);
		cm.save(c);
		return cm.getCrateById(id);
	}

	private static ItemStack named(ItemStack item, String name) {
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		item.setItemMeta(meta);
		return item;
	}

	static CrateReward reward(String name, double chance, Material type) {
		return new CrateReward(chance, name, true, new ItemStack(type), false, "", new ItemStack(type));
	}
}
