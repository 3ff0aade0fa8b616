// Stand-in for the server's JavaPlugin: the main class of the plug-in that ConsoleServer loads.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.ConsoleServer;
import org.bukkit.command.PluginCommand;

public abstract class JavaPlugin {

	public void onEnable() {
	}

	public void onDisable() {
	}

	public File getDataFolder() {
		return ConsoleServer.dataFolder;
	}

	public PluginCommand getCommand(String name) {
		return ConsoleServer.COMMANDS.get(name);
	}
}
