package SeldeRia;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.bukkit.inventory.Inventory;

import standin.Console;
import standin.StandInPlayer;

/**
 * The plug-in started on the stand-in server in a folder of its own, keeping what it prints.
 */
class StandIn {

	final File dir;
	final Console console;
	/**
	 * Autoflushing, so printed() sees each line as soon as it is written.
	 */
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	StandIn(File dir, boolean vault) throws Exception {
		this.dir = dir;
		this.console = new Console(dir, vault, new PrintStream(printed, true, StandardCharsets.UTF_8));
	}

	void run(String... lines) {
		for(String line : lines) {
			console.run(line);
		}
	}

	StandInPlayer player(String name) {
		return console.getServer().getPlayer(name);
	}

	/**
	 * The menu or page that the player has open.
	 */
	Inventory view(String name) {
		// The menu, not the player's own inventory.
		return player(name).getOpenView().getTopInventory();
	}

	String printed() {
		return printed.toString(StandardCharsets.UTF_8);
	}

	/**
	 * Runs the console in a JVM of its own in that folder, as a user starts it, and returns what
	 * it printed.
	 */
	static String runAlone(File dir, List<String> lines) throws Exception {
		// Same java and classpath; run in dir so plugins/ lies under it; stderr joins the output.
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), "standin.Console").directory(dir).redirectErrorStream(true).start();
		// Closing the writer ends the console's input.
		try(Writer in = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8)) {
			in.write(String.join("\n", lines) + "\n");
		}
		// Reading all output before waitFor keeps a full pipe from blocking the process.
		String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		process.waitFor();
		return out;
	}

}
