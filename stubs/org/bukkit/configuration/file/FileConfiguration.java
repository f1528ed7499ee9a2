// Stand-in for Bukkit's FileConfiguration: values under dotted paths, kept in a YAML file through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private Map<String, Object> root = new LinkedHashMap<>();

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> map = root;
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(map.get(keys[i]) instanceof Map)) {
				if (value == null) return;
				map.put(keys[i], new LinkedHashMap<String, Object>());
			}
			map = (Map<String, Object>) map.get(keys[i]);
		}
		if (value == null) map.remove(keys[keys.length - 1]);
		else map.put(keys[keys.length - 1], value);
	}

	public Object get(String path) {
		Object value = root;
		// A section comes back as a plain Map, not Bukkit's ConfigurationSection.
		for (String key : path.split("\\.")) value = value instanceof Map<?, ?> map ? map.get(key) : null;
		return value;
	}

	public String getString(String path) { Object value = get(path); return value == null ? null : value.toString(); }
	public int getInt(String path) { return get(path) instanceof Number n ? n.intValue() : 0; }

	public void load(File file) throws IOException {
		// A missing file is skipped here, while Bukkit's load(File) throws FileNotFoundException.
		if (!file.exists()) return;
		try (FileReader reader = new FileReader(file)) { Map<String, Object> map = new Yaml().load(reader); if (map != null) root = map; }
	}

	public void save(File file) throws IOException {
		file.getParentFile().mkdirs();
		try (FileWriter writer = new FileWriter(file)) { new Yaml().dump(root, writer); }
	}
}
