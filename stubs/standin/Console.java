// Part of the stand-in server (see README): not the real game server or API.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/**
 * Plays the game server's part: starts the server on the plug-in, with the Vault stand-in when
 * the word vault is given, then runs each line read and 20 ticks after it:
 * join NAME [PERMISSION...], NAME /COMMAND [ARGS...], NAME click SLOT, NAME chat TEXT, NAME quit,
 * NAME kick, NAME inv, money NAME AMOUNT, and /COMMAND [ARGS...] for the console itself.
 */
public class Console {

	private final StandInServer server;
	private final PrintStream out;

	public Console(File workDir, boolean vault, PrintStream out) throws Exception {
		this.out = out;
		this.server = new StandInServer(workDir, out);
		server.start(vault);
	}

	public static void main(String[] args) throws Exception {
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
		Console console = new Console(new File("."), Arrays.asList(args).contains("vault"), out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while((line = in.readLine()) != null) {
			console.run(line);
		}
	}

	public StandInServer getServer() {
		return server;
	}

	public void run(String line) {
		String[] words = line.trim().split(" +");
		if(words[0].isEmpty()) {
			return;
		}
		if(words[0].startsWith("/")) {
			server.dispatchCommand(server, line.trim().substring(1));
		}else if(words[0].equals("join")) {
			server.join(words[1], Arrays.copyOfRange(words, 2, words.length));
		}else if(words[0].equals("money") && server.getEconomy() != null) {
			server.getEconomy().setBalance(words[1], Double.parseDouble(words[2]));
			out.println(words[1] + " has " + words[2]);
		}else if(server.getPlayer(words[0]) == null || words.length < 2) {
			out.println("Not understood (is the player online, was the server started with vault?): " + line);
		}else {
			String rest = line.trim().substring(words[0].length()).trim();
			act(server.getPlayer(words[0]), words[1], rest.substring(words[1].length()).trim());
		}
		server.tick(20);
	}

	/**
	 * What the player does: the action word, then the rest of the line.
	 */
	private void act(StandInPlayer player, String action, String args) {
		if(action.startsWith("/")) {
			server.dispatchCommand(player, (action.substring(1) + " " + args).trim());
		}else if(action.equals("click")) {
			click(player, Integer.parseInt(args));
		}else if(action.equals("chat")) {
			server.chat(player, args);
		}else if(action.equals("quit") || action.equals("kick")) {
			server.leave(player, action.equals("kick"));
		}else if(action.equals("inv")) {
			out.println(player.getName() + "'s inventory:");
			((StandInInventory) player.getInventory()).show(out);
		}else {
			out.println("Not understood: " + action);
		}
	}

	/**
	 * Slots below the top inventory's size are the menu's; the next 36 are the player's own.
	 */
	private void click(StandInPlayer player, int slot) {
		InventoryView view = player.getOpenView();
		if(view == null) {
			out.println(player.getName() + " has no view open");
			return;
		}
		Inventory top = view.getTopInventory();
		boolean own = slot >= top.getSize();
		out.println(player.getName() + " clicks slot " + slot + " of '" + view.getTitle() + "'");
		server.callEvent(new InventoryClickEvent(view, own ? player.getInventory() : top, own ? slot - top.getSize() : slot));
	}

}
