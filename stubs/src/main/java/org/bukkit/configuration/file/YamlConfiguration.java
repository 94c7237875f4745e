// Stand-in for Bukkit's YAML configuration, through SnakeYAML; a section shares its map with the whole.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked")
public class YamlConfiguration {
	private final Map<String, Object> map;

	public YamlConfiguration(Object map) {
		this.map = (Map<String, Object>) map;
	}

	public static YamlConfiguration loadConfiguration(File file) {
		try (FileReader in = new FileReader(file, StandardCharsets.UTF_8)) {
			return new YamlConfiguration(new Yaml().load(in));
		} catch (IOException e) {
			// Bukkit's loadConfiguration logs a missing or unreadable file and returns an empty
			// configuration instead of throwing.
			throw new UncheckedIOException(e);
		}
	}

	public void save(File file) {
		file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (FileWriter writer = new FileWriter(file, StandardCharsets.UTF_8)) {
			new Yaml(options).dump(map, writer);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	// Defaults: the bundled config.yml, read while the data folder has none (JavaPlugin).
	public YamlConfiguration options() {
		return this;
	}

	public YamlConfiguration copyDefaults(boolean copy) {
		return this;
	}

	private Object get(String path) {
		Object value = map;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<String, Object>) value).get(key) : null;
		}
		return value;
	}

	public YamlConfiguration getConfigurationSection(String path) {
		Object section = get(path);
		return section instanceof Map ? new YamlConfiguration(section) : null;
	}

	public Set<String> getKeys(boolean deep) {
		// deep is ignored; Bukkit also lists nested paths when it is true.
		return map.keySet();
	}

	public String getString(String path) {
		return Objects.toString(get(path), null);
	}

	public int getInt(String path) {
		return (int) getDouble(path);
	}

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public void set(String path, Object value) {
		Map<String, Object> section = map;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			section = (Map<String, Object>) section.computeIfAbsent(keys[i], k -> new LinkedHashMap<String, Object>());
		}
		// A null value is stored here; Bukkit's set removes the key.
		section.put(keys[keys.length - 1], value);
	}
}
