// Stand-in for the server's Player: an online player of ConsoleServer, without permissions.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.ConsoleServer;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

	private final UUID uuid;
	private final String name;
	private Location location;

	public Player(UUID uuid, String name, Location location) {
		this.uuid = uuid;
		this.name = name;
		this.location = location;
	}

	public UUID getUniqueId() { return uuid; }
	public String getName() { return name; }
	public Location getLocation() { return location; }

	/**
	 * No teleport event is fired here, unlike Bukkit.
	 */
	public boolean teleport(Location location) {
		this.location = location;
		return true;
	}

	public void kickPlayer(String message) {
		ConsoleServer.PLAYERS.remove(uuid);
		System.out.println(name + " was kicked: " + message);
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}

	/**
	 * Always false here; Bukkit checks the player's permissions.
	 */
	@Override
	public boolean hasPermission(String permission) {
		return false;
	}
}
