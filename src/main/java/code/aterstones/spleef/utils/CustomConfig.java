/*
 * Wraps one YAML file in the plugin's data folder or in a subfolder of it: the file is read once
 * when constructed, edited through the live configuration, and written back by saveConfig, which
 * logs a failed write instead of throwing.
 */
package code.aterstones.spleef.utils;

import code.aterstones.spleef.Spleef;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;

public class CustomConfig {
	private Spleef main;
	private File file;
	private YamlConfiguration config;

	// "<name>.yml" in the data folder, or in its subfolder when folder isn't null.
	public CustomConfig(Spleef main, String name, String folder) {
		this.main = main;
		file = new File(folder == null ? main.getDataFolder() : new File(main.getDataFolder(), folder), name + ".yml");
		config = YamlConfiguration.loadConfiguration(file);
	}

	public YamlConfiguration getConfig() {
		return config;
	}

	public void saveConfig() {
		try {
			config.save(file);
		} catch (IOException e) {
			main.getLogger().warning("Could not save \"" + file + "\": " + e.getMessage());
		}
	}
}
