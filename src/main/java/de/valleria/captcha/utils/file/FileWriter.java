/*
 * Wraps one YAML file: the constructor creates missing parent folders and loads it, getters read
 * the loaded values, and setDefaultValue adds only absent keys and saves at once. Save errors are
 * logged, not thrown.
 */
package de.valleria.captcha.utils.file;

import de.valleria.captcha.BotCaptcha;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;

public class FileWriter {

	private final File file;
	private final YamlConfiguration configuration;

	public FileWriter(String folder, String fileName) {
		this.file = new File(folder, fileName);
		file.getParentFile().mkdirs();
		this.configuration = YamlConfiguration.loadConfiguration(file);
	}

	//Schreibt den Wert nur wenn es den Key noch nicht gibt.
	public void setDefaultValue(String key, Object value) {
		if(!configuration.contains(key)){
			configuration.set(key, value);
			save();
		}
	}

	public boolean getBoolean(String key) {
		return configuration.getBoolean(key);
	}

	public String getString(String key) {
		return configuration.getString(key);
	}

	public int getInt(String key) {
		return configuration.getInt(key);
	}

	public String getFormatString(String key) {
		// E.g. &7Gib becomes §7Gib; the key must be set, as getString gives null for a missing
		// one.
		return getString(key).replace("&", "§");
	}

	public void save() {
		try {
			configuration.save(file);
		} catch (IOException e) {
			BotCaptcha.log("§c" + e.getMessage());
		}
	}

}
