/*
 * Tests the plug-in from outside: each test starts ConsoleServer as a child JVM in a fresh
 * temporary folder, feeds console lines to its input and collects its output in a queue; row reads
 * the SQLite file the plug-in writes. start comes first in each test, and kill ends the child
 * afterwards.
 */
package de.valleria.captcha;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import java.sql.*;
import java.util.Arrays;
import java.util.concurrent.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the stand-in server with the built plug-in in a temporary folder, one job per test. */
class BotCaptchaTest {

	/**
	 * Prefix of the plug-in's messages; assertions pair it with the "[name] " that
	 * Player.sendMessage prints.
	 */
	private static final String PREFIX = "§7▌ §aBotCaptcha §8× §7";

	@TempDir
	Path dir;
	private Process server;
	private PrintWriter input;
	private final BlockingQueue<String> output = new LinkedBlockingQueue<>();
	/**
	 * Numbers the marker lines so a read never stops at an earlier marker's reply.
	 */
	private int marks;

	private void start() throws Exception {
		// Drops entries ending in classes, so the plug-in's classes come only from the folder
		// passed to ConsoleServer.
		String classpath = Arrays.stream(System.getProperty("java.class.path").split(File.pathSeparator))
				.filter(entry -> !entry.endsWith("classes")).collect(Collectors.joining(File.pathSeparator));
		// The temporary folder is the working directory, so plugins/BotCaptcha lands there; stderr
		// joins stdout so stack traces reach the queue.
		server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", classpath,
				"org.bukkit.ConsoleServer", new File("target/classes").getAbsolutePath()).directory(dir.toFile()).redirectErrorStream(true).start();
		input = new PrintWriter(server.outputWriter(UTF_8), true);
		new Thread(() -> server.inputReader(UTF_8).lines().forEach(output::add)).start();
		read("Plugin geladen.");
	}

	private String send(String... lines) throws Exception {
		Arrays.stream(lines).forEach(input::println);
		// ConsoleServer answers the unknown word markN with "Unknown command: markN" after the
		// earlier lines are handled, so the text read covers their output.
		input.println("mark" + ++marks);
		return read("Unknown command: mark" + marks);
	}

	private String read(String end) throws Exception {
		String text = "", line;
		do {
			// Each line may take 20 seconds; a timeout fails with the text read so far.
			line = output.poll(20, TimeUnit.SECONDS);
			assertNotNull(line, text);
			text += line + "\n";
		} while (!line.contains(end));
		return text;
	}

	private void stop() throws Exception {
		input.println("stop");
		read("Plugin entladen.");
		server.waitFor();
	}

	@AfterEach
	void kill() throws Exception {
		// Closing stdin gives the server a null line, which runs onDisable and exits even if stop
		// was never sent.
		input.close();
		server.waitFor();
	}

	private static String code(String text) {
		// E.g. "Chat ein: §c3f2a9c" gives 3f2a9c; no match fails the test.
		Matcher matcher = Pattern.compile("Chat ein: §c(\\w+)").matcher(text);
		assertTrue(matcher.find(), text);
		return matcher.group(1);
	}

	private void verify(String name) throws Exception {
		send("chat " + name + " " + code(send("join " + name)));
	}

	private String row(String name) throws Exception {
		// Reads the file directly and gives e.g. "3f2a9c false", or null when no row has that
		// name.
		try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + dir.resolve("plugins/BotCaptcha/database.db"))) {
			PreparedStatement statement = connection.prepareStatement("SELECT code, verified FROM captcha WHERE name = ?");
			statement.setString(1, name);
			ResultSet result = statement.executeQuery();
			return result.next() ? result.getString(1) + " " + result.getBoolean(2) : null;
		}
	}

	@Test
	void enableWritesEveryDefaultAndDisableSavesEveryCaptcha() throws Exception {
		start();
		assertEquals(3 + 17, Files.readAllLines(dir.resolve("plugins/BotCaptcha/config.yml")).size());
		String code = code(send("join Bob"));
		// Joining alone writes no row; Bob's unverified code is stored only by stopping.
		assertNull(row("Bob"));
		stop();
		assertEquals(code + " false", row("Bob"));
	}

	@Test
	void joinGivesCodesToUnverifiedPlayersOnly() throws Exception {
		start();
		String first = code(send("join Bob", "quit Bob"));
		String again = send("join Bob");
		assertTrue(again.contains("[Bob] " + PREFIX + "§cDu musst dich neu verifizieren."));
		assertNotEquals(first, code(again));
		send("chat Bob " + code(again), "quit Bob");
		assertFalse(send("join Bob").contains("[Bob]"));
	}

	@Test
	void onlyTheExactCodeVerifiesAndNobodyReadsIt() throws Exception {
		start();
		String code = code(send("join Bob", "join Eve"));
		String chat = send("chat Bob nope", "chat Bob " + code);
		assertTrue(chat.contains("[Bob] " + PREFIX + "§cDer Code §enope §cstimmt nicht überein.") && chat.contains("§aDu hast bestätigt"));
		// Neither attempt is broadcast as chat, so no other player sees the code.
		assertFalse(chat.contains("<Bob>"));
		assertEquals(code + " true", row("Bob"));
	}

	@Test
	void unverifiedPlayersReceiveNoChat() throws Exception {
		start();
		verify("Ann");
		String chat = send("join Bob", "chat Ann hello");
		assertTrue(chat.contains("[Ann] <Ann> hello") && !chat.contains("[Bob] <Ann>"));
	}

	@Test
	void unverifiedPlayersCannotMoveRunCommandsOrOpenInventories() throws Exception {
		start();
		// A move to 0.9 65 0.1 goes through with a reminder; the next one ends at 0.5 65.0 0.5
		// without one.
		String inBlock = send("join Bob", "move Bob 0.9 65 0.1");
		assertTrue(inBlock.contains("[Bob] " + PREFIX + "Du musst dich zuerst verifizieren.") && inBlock.contains("Bob stands at 0.9 65.0 0.1"));
		String outOfBlock = send("move Bob -3.2 65 7.9");
		assertTrue(outOfBlock.contains("Bob stands at 0.5 65.0 0.5") && !outOfBlock.contains("zuerst"));
		String blocked = send("cmd Bob /recaptcha", "inv Bob");
		// The reminder without a usage line shows /recaptcha never reached its executor.
		assertTrue(blocked.contains("zuerst") && !blocked.contains("Usage") && blocked.contains("Bob could not open"));
	}

	@Test
	void unverifiedPlayersGetTheCodeEveryFifteenSeconds() throws Exception {
		start();
		verify("Ann");
		send("join Bob");
		String first = read("[Bob]");
		long start = System.nanoTime();
		String second = read("[Bob]");
		// The gap between reminders must be 15 seconds, give or take one.
		assertEquals(15, TimeUnit.NANOSECONDS.toSeconds(System.nanoTime() - start), 1);
		assertTrue(second.contains("Chat ein") && !(first + second).contains("[Ann]"));
	}

	@Test
	void recaptchaMakesAKnownPlayerVerifyAgain() throws Exception {
		start();
		verify("Bob");
		// Players never hold permissions on ConsoleServer, so the player is refused and only the
		// console lines below act.
		assertTrue(send("cmd Bob /recaptcha Bob").contains("[Bob] " + PREFIX + "§cDazu hast du keinen Zugiff."));
		assertTrue(send("recaptcha").contains("Usage: /recaptcha <Player>"));
		// B! fails ConsoleServer's \w{3,16} name check and gets 204; Nobody passes it but never
		// joined.
		assertTrue(send("recaptcha B!").contains("existiert nicht."));
		assertTrue(send("recaptcha Nobody").contains("war noch nie auf dem Sevrer."));
		String kick = send("recaptcha Bob");
		assertTrue(kick.contains("§eBob §amuss sich nun neu") && kick.contains("Bob was kicked: " + PREFIX + "§4Du musst"));
		assertTrue(row("Bob").endsWith("false"));
		code(send("join Bob"));
	}

	@Test
	void editedConfigTakesEffectOnTheNextStart() throws Exception {
		start();
		stop();
		Path config = dir.resolve("plugins/BotCaptcha/config.yml");
		// Every true becomes false and &7Gib becomes &lGib; after the restart movement and
		// inventories are free, and Zugiff shows /recaptcha reached its executor.
		Files.writeString(config, Files.readString(config).replace("true", "false").replace("&7Gib", "&lGib"));
		start();
		String free = send("join Bob", "move Bob 5 64 5", "cmd Bob /recaptcha", "inv Bob");
		assertTrue(free.contains("§8× §7§lGib") && free.contains("Bob stands at 5.0 64.0 5.0") && free.contains("Zugiff") && free.contains("Bob opened"));
	}

	@Test
	void verifiedFlagsAndCodesSurviveARestart() throws Exception {
		start();
		verify("Bob");
		send("join Eve");
		stop();
		start();
		String rejoin = send("join Bob", "join Eve");
		assertTrue(!rejoin.contains("[Bob]") && rejoin.contains("[Eve] " + PREFIX + "§cDu musst dich neu"));
	}

	@Test
	void creditLineIsShownAndCancelled() throws Exception {
		start();
		verify("Ann");
		String credits = send("chat Ann #exampledev");
		assertTrue(credits.contains("[Ann] " + PREFIX + "§dSystem by §bExampleDev") && !credits.contains("<Ann>"));
	}
}
