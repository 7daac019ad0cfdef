package SeldeRia;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import standin.Console;
import standin.StandInPlayer;

/**
 * The plug-in started on the stand-in server in a folder of its own, keeping what it prints.
 */
class StandIn {

	final File dir;
	final Console console;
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

	String printed() {
		return printed.toString(StandardCharsets.UTF_8);
	}

}
