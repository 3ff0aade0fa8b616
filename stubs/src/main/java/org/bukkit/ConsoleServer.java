// Stand-in for the server program: loads the plug-in jar given as argument, turns console lines into
// players' actions, and answers UUIDFetcher's name lookups on a loopback stand-in of the profile service.
package org.bukkit;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class ConsoleServer {

	public static final Map<UUID, Player> PLAYERS = new ConcurrentHashMap<>();
	public static final Map<String, PluginCommand> COMMANDS = new HashMap<>();
	public static File dataFolder;

	private static final String PROFILE_PATH = "/users/profiles/minecraft/";
	private static final World WORLD = new World();

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, UTF_8));
		startProfileService();
		URLClassLoader loader = new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, ConsoleServer.class.getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		dataFolder = new File("plugins", (String) description.get("name"));
		((Map<?, ?>) description.getOrDefault("commands", Map.of())).keySet()
				.forEach(name -> COMMANDS.put((String) name, new PluginCommand()));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.onEnable();

		BufferedReader console = new BufferedReader(new InputStreamReader(System.in, UTF_8));
		String line;
		// Here stop just ends the loop before onDisable; on Bukkit it is a server command.
		while ((line = console.readLine()) != null && !line.trim().equals("stop")) {
			try {
				if (!line.isBlank()) {
					handle(line.trim());
				}
			} catch (Exception e) {
				e.printStackTrace(System.out);
			}
		}
		plugin.onDisable();
		System.exit(0);
	}

	private static void handle(String line) throws ReflectiveOperationException {
		String[] parts = line.split(" ", 3);
		if (parts.length < 2 || !List.of("join", "chat", "move", "cmd", "inv", "quit").contains(parts[0])) {
			dispatch(Bukkit.getConsoleSender(), line);
			return;
		}
		UUID uuid = offlineUuid(parts[1]);
		if (parts[0].equals("join")) {
			PLAYERS.put(uuid, new Player(uuid, parts[1], new Location(WORLD, 0.5, 64, 0.5, 0, 0)));
			System.out.println(parts[1] + " joined");
			call(new PlayerJoinEvent(PLAYERS.get(uuid)));
			return;
		}
		Player player = PLAYERS.get(uuid);
		if (player == null) {
			System.out.println(parts[1] + " is not online");
			return;
		}
		String rest = parts.length > 2 ? parts[2] : "";
		switch (parts[0]) {
		case "chat" -> {
			// The chat event runs on the console thread here, while Bukkit fires player chat
			// events off the main thread.
			AsyncPlayerChatEvent event = call(new AsyncPlayerChatEvent(player, rest, new HashSet<>(PLAYERS.values())));
			if (!event.isCancelled()) {
				event.getRecipients().forEach(recipient -> recipient.sendMessage("<" + player.getName() + "> " + rest));
			}
		}
		case "move" -> {
			String[] xyz = rest.split(" ");
			Location from = player.getLocation();
			Location to = new Location(WORLD, Double.parseDouble(xyz[0]), Double.parseDouble(xyz[1]), Double.parseDouble(xyz[2]), from.getYaw(), from.getPitch());
			if (!call(new PlayerMoveEvent(player, from, to)).isCancelled() && player.getLocation() == from) {
				player.teleport(to);
			}
			System.out.println(player.getName() + " stands at " + player.getLocation());
		}
		case "cmd" -> {
			if (!call(new PlayerCommandPreprocessEvent(player)).isCancelled()) {
				dispatch(player, rest.replaceFirst("^/", ""));
			}
		}
		case "inv" -> System.out.println(player.getName() + (call(new InventoryOpenEvent(player)).isCancelled() ? " could not open the inventory" : " opened the inventory"));
		default -> {
			PLAYERS.remove(uuid);
			System.out.println(player.getName() + " left");
		}
		}
	}

	private static void dispatch(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split("\\s+");
		PluginCommand command = COMMANDS.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command: " + words[0]);
			return;
		}
		// The executor's result is dropped; Bukkit sends the plugin.yml usage line when it is
		// false.
		command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	private static <T extends Event> T call(T event) throws ReflectiveOperationException {
		return Bukkit.getPluginManager().callEvent(event);
	}

	private static UUID offlineUuid(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(UTF_8));
	}

	private static void startProfileService() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext(PROFILE_PATH, exchange -> {
			String name = exchange.getRequestURI().getPath().substring(PROFILE_PATH.length());
			if (name.matches("\\w{3,16}")) {
				byte[] body = ("{\"id\":\"" + offlineUuid(name).toString().replace("-", "") + "\",\"name\":\"" + name + "\"}").getBytes(UTF_8);
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			} else {
				exchange.sendResponseHeaders(204, -1);
			}
			exchange.close();
		});
		server.start();
		System.setProperty("uuidfetcher.base", "http://127.0.0.1:" + server.getAddress().getPort());
	}
}
