package su.quanezo.synthcrates.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import su.quanezo.synthcrates.SynthCrates;

public class Files {

	/**
	 * Names (with ".yml") of the .yml files in the data folder's folder, sorted; none when it
	 * doesn't exist.
	 */
	public static List<String> getConfigs(String folder) {
		List<String> list = new ArrayList<>();
		File[] files = new File(SynthCrates.instance.getDataFolder(), folder).listFiles();
		if (files == null) return list;
		for (File f : files) {
			if (f.isFile() && f.getName().endsWith(".yml")) list.add(f.getName());
		}
		Collections.sort(list);
		return list;
	}
}
