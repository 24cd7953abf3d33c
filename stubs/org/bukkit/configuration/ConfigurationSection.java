// Stand-in for the Bukkit API.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public class ConfigurationSection {
	/**
	 * Paths are plain keys here; Bukkit splits them at dots into nested sections.
	 */
	protected final Map<String, Object> map;

	public ConfigurationSection(Map<String, Object> map) {
		this.map = map;
	}

	public boolean contains(String path) {
		return map.containsKey(path);
	}

	public Set<String> getKeys(boolean deep) {
		return map.keySet();
	}

	public String getString(String path) {
		return (String) map.get(path);
	}

	public List<String> getStringList(String path) {
		return new ArrayList<>((List<String>) map.getOrDefault(path, new ArrayList<>()));
	}

	public ConfigurationSection getConfigurationSection(String path) {
		return new ConfigurationSection((Map<String, Object>) map.get(path));
	}

	public void set(String path, Object value) {
		if (value == null) map.remove(path);
		else map.put(path, value);
	}
}
