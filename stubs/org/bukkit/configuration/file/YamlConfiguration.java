// Stand-in for the Bukkit API, written from what this plug-in calls; not the real API (see README).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	/**
	 * The file's configuration; a file that is missing gives an empty one.
	 */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if(file.exists()) {
			try {
				// Bad YAML throws here; Bukkit logs it and goes on.
				config.load(file);
			}catch(IOException e) {
				e.printStackTrace();
			}
		}
		return config;
	}

	private static Yaml yaml() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		options.setAllowUnicode(true);
		return new Yaml(options);
	}

	@Override
	protected String saveToString(Map<String, Object> tree) {
		return tree.isEmpty() ? "" : yaml().dump(tree);
	}

	@Override
	protected Map<String, Object> loadFromString(String contents) {
		return yaml().load(contents);
	}

}
