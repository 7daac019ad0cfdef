// Stand-in for the Bukkit API, written from what this plug-in calls; not the real API (see README).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

/**
 * Values under dotted paths, where each part but the last names a nested section. A getter falls
 * back to the default of the path when no value is set.
 */
public abstract class FileConfiguration {

	private Map<String, Object> values = new LinkedHashMap<>();
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private final FileConfigurationOptions options = new FileConfigurationOptions();

	protected abstract String saveToString(Map<String, Object> tree);

	protected abstract Map<String, Object> loadFromString(String contents);

	public FileConfigurationOptions options() {
		return options;
	}

	public void addDefault(String path, Object value) {
		put(defaults, path, value);
	}

	public void set(String path, Object value) {
		put(values, path, value);
	}

	public Object get(String path) {
		Object value = find(values, path);
		return value != null ? value : find(defaults, path);
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public int getInt(String path) {
		return number(path).intValue();
	}

	public long getLong(String path) {
		return number(path).longValue();
	}

	public double getDouble(String path) {
		return number(path).doubleValue();
	}

	private Number number(String path) {
		Object value = get(path);
		// A non-number set here gives 0; Bukkit instead falls back to the path's numeric default.
		return value instanceof Number ? (Number) value : 0;
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		Object value = get(path);
		if(value instanceof List) {
			for(Object o : (List<?>) value) {
				// Keeps every element, null as the text null; Bukkit keeps only strings and
				// primitive wrappers.
				list.add(String.valueOf(o));
			}
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	public ItemStack getItemStack(String path) {
		Object value = get(path);
		// Reads any map as an item stack; Bukkit gives the default unless the value is an
		// ItemStack.
		if(value instanceof Map) {
			return ItemStack.deserialize((Map<String, Object>) value);
		}
		return value instanceof ItemStack ? (ItemStack) value : null;
	}

	/**
	 * Writes the values, with the missing defaults when copyDefaults is on, creating the folder.
	 */
	@SuppressWarnings("unchecked")
	public void save(File file) throws IOException {
		Map<String, Object> tree = options.copyDefaults() ? merge(defaults, values) : values;
		if(file.getAbsoluteFile().getParentFile() != null) {
			file.getAbsoluteFile().getParentFile().mkdirs();
		}
		Files.writeString(file.toPath(), saveToString((Map<String, Object>) writable(tree)), StandardCharsets.UTF_8);
	}

	/**
	 * Replaces the values with the file's; the defaults stay.
	 */
	public void load(File file) throws IOException {
		Map<String, Object> loaded = loadFromString(Files.readString(file.toPath(), StandardCharsets.UTF_8));
		values = loaded == null ? new LinkedHashMap<>() : loaded;
	}

	@SuppressWarnings("unchecked")
	private static Object find(Map<String, Object> tree, String path) {
		Object node = tree;
		for(String key : path.split("\\.")) {
			if(!(node instanceof Map)) {
				return null;
			}
			node = ((Map<String, Object>) node).get(key);
		}
		return node;
	}

	@SuppressWarnings("unchecked")
	private static void put(Map<String, Object> tree, String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = tree;
		// Makes missing sections even for a null value; Bukkit's set then returns without making
		// any.
		for(int i = 0; i < keys.length - 1; i++) {
			if(!(section.get(keys[i]) instanceof Map)) {
				section.put(keys[i], new LinkedHashMap<String, Object>());
			}
			section = (Map<String, Object>) section.get(keys[i]);
		}
		if(value == null) {
			section.remove(keys[keys.length - 1]);
		}else {
			section.put(keys[keys.length - 1], value);
		}
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> merge(Map<String, Object> defaults, Map<String, Object> values) {
		Map<String, Object> merged = new LinkedHashMap<>(values);
		for(Map.Entry<String, Object> entry : defaults.entrySet()) {
			Object value = merged.get(entry.getKey());
			if(value == null) {
				merged.put(entry.getKey(), entry.getValue());
			}else if(value instanceof Map && entry.getValue() instanceof Map) {
				merged.put(entry.getKey(), merge((Map<String, Object>) entry.getValue(), (Map<String, Object>) value));
			}
		}
		return merged;
	}

	/**
	 * A copy of the tree in which each item stack is in its serialized form.
	 */
	@SuppressWarnings("unchecked")
	private static Object writable(Object node) {
		if(node instanceof ItemStack) {
			return ((ItemStack) node).serialize();
		}
		if(node instanceof Map) {
			Map<String, Object> copy = new LinkedHashMap<>();
			((Map<String, Object>) node).forEach((key, value) -> copy.put(key, writable(value)));
			return copy;
		}
		return node;
	}

}
