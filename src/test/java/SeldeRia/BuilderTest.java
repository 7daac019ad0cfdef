/*
 * Drives the banner builder through scripted console lines on one StandIn server started for the
 * whole class in a temporary folder. Each test joins its own player (name first, then the
 * permissions that player holds), opens the menu with /selderia, clicks slots and chats, then
 * checks the open view, inventory, messages and BannerLogger.cfg. All tests share that server and
 * its config, so each uses a new player name, and a test that changes a config key puts it back in
 * a finally block.
 */
package SeldeRia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.DyeColor;
import org.bukkit.block.banner.Pattern;
import org.bukkit.block.banner.PatternType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.meta.BannerMeta;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import BrivoTra.BrivoTra_2;
import standin.StandInPlayer;

class BuilderTest {

	/**
	 * Static so that the single server started in start() keeps its files in one folder for every
	 * test of the class.
	 */
	@TempDir
	static File dir;
	static StandIn server;

	@BeforeAll
	static void start() throws Exception {
		// With false no economy is registered, so finishing a banner costs nothing here.
		server = new StandIn(dir, false);
	}

	/**
	 * Casts with no null check: an empty slot throws NullPointerException and any other item meta
	 * throws ClassCastException, failing the test at that point.
	 */
	static BannerMeta banner(Inventory inventory, int slot) {
		return (BannerMeta) inventory.getItem(slot).getItemMeta();
	}

	@Test
	void menuOpensWithTwoColourPagesAndRefusesConsoleAndPlayersWithoutPermission() {
		server.run("join Ann selderia.*", "Ann /selderia");
		assertEquals("Select Base Color", server.player("Ann").getOpenView().getTitle());
		// Four rows: the preview sits at slot 4, colours start at slot 10 and the page button is
		// at 35.
		assertEquals(36, server.view("Ann").getSize());
		assertEquals(DyeColor.WHITE, banner(server.view("Ann"), 4).getBaseColor());
		assertEquals("§0Black", banner(server.view("Ann"), 10).getDisplayName());
		assertEquals("§7Light Gray", banner(server.view("Ann"), 25).getDisplayName());
		assertEquals("§cNext", server.view("Ann").getItem(35).getItemMeta().getDisplayName());

		// Slot 35 switches pages: it reads Next on page 1 and Back on page 2, so two clicks return
		// to Black at slot 10.
		server.run("Ann click 35");
		assertEquals("§5Magenta", banner(server.view("Ann"), 10).getDisplayName());
		assertEquals("§6Brown", banner(server.view("Ann"), 11).getDisplayName());
		assertEquals("§cBack", server.view("Ann").getItem(35).getItemMeta().getDisplayName());
		server.run("Ann click 35");
		assertEquals("§0Black", banner(server.view("Ann"), 10).getDisplayName());

		// A line without a player name runs as the console.
		server.run("/selderia");
		assertTrue(server.printed().contains("[to console] §cConsole Command is disabled!"));
		server.run("join Ben", "Ben /selderia");
		// Ben holds no permissions, so the denial is his only message and no view opens.
		assertEquals(List.of("§7[§cBannerBuilder§7] §cAccess Denied!"), server.player("Ben").getMessages());
		assertNull(server.player("Ben").getOpenView());
	}

	@Test
	void baseColourAndLayersStackInTheOrderClicked() {
		// Slot 20 on page 1 is red; picking a base opens the 54-slot Add Layer page.
		server.run("join Cal selderia.*", "Cal /selderia", "Cal click 20");
		assertEquals("Add Layer", server.player("Cal").getOpenView().getTitle());
		assertEquals(54, server.view("Cal").getSize());
		assertEquals(DyeColor.RED, banner(server.view("Cal"), 4).getBaseColor());
		assertEquals(PatternType.BASE, banner(server.view("Cal"), 9).getPattern(0).getPattern());
		// Pattern types follow the enum order from slot 9, so the last type sits at slot 9 + count
		// - 1.
		assertEquals(PatternType.values()[PatternType.values().length - 1], banner(server.view("Cal"), 9 + PatternType.values().length - 1).getPattern(0).getPattern());

		// Filler panes, the player's own inventory and Back to Layer add nothing.
		server.run("Cal click 0", "Cal click 60", "Cal click 15", "Cal click 27");
		// The title shows that none of those clicks left the page; the layer list checked below
		// shows they added nothing.
		assertEquals("Add Layer", server.player("Cal").getOpenView().getTitle());
		// Slot 15 picks a pattern and opens the layer colour page, and 35 turns to its second
		// page, where slot 10 is magenta.
		server.run("Cal click 15", "Cal click 35");
		assertEquals("Select Layer Color", server.player("Cal").getOpenView().getTitle());
		assertEquals(new Pattern(DyeColor.MAGENTA, PatternType.STRIPE_TOP), banner(server.view("Cal"), 10).getPattern(0));
		// Magenta is taken, slot 9 picks the first pattern type, 35 twice goes to page 2 and back,
		// and 13 on page 1 is blue.
		server.run("Cal click 10", "Cal click 9", "Cal click 35", "Cal click 35", "Cal click 13");

		assertEquals("Add Layer", server.player("Cal").getOpenView().getTitle());
		// Layers keep the order they were added and leave the red base untouched.
		assertEquals(List.of(new Pattern(DyeColor.MAGENTA, PatternType.STRIPE_TOP), new Pattern(DyeColor.BLUE, PatternType.BASE)), banner(server.view("Cal"), 4).getPatterns());
		assertEquals(DyeColor.RED, banner(server.view("Cal"), 4).getBaseColor());
	}

	@Test
	void finishedBannerIsNamedByTheNextChatLineAndHandedOut() {
		// Slot 10 picks black and clicking the preview at slot 4 finishes the banner, closing the
		// view and asking for a name.
		server.run("join Dan selderia.*", "join Eve", "Dan /selderia", "Dan click 10", "Dan click 4");
		assertNull(server.player("Dan").getOpenView());
		assertEquals("§aEnter a name for your Banner!", server.player("Dan").getMessages().get(0));
		assertNull(server.player("Dan").getInventory().getItem(0));

		// & codes go through ChatColor.translateAlternateColorCodes, so "&6Gold &lFlag" becomes
		// "§6Gold §lFlag".
		server.run("Dan chat &6Gold &lFlag");
		BannerMeta given = banner(server.player("Dan").getInventory(), 0);
		assertEquals("§6Gold §lFlag", given.getDisplayName());
		assertEquals(DyeColor.BLACK, given.getBaseColor());
		// The naming line is consumed, so no other player sees it.
		assertTrue(server.player("Eve").getMessages().isEmpty(), "the name is not sent as chat");
		// "Banners" holds the count, so the newest entry is Banner followed by that count.
		assertTrue(BannerLogger.cfg.getString("Banner" + BannerLogger.cfg.getInt("Banners") + ".created").equals("Dan"));

		// Once named, chat is ordinary again and no second banner is made.
		server.run("Dan chat hello");
		assertEquals(List.of("<Dan> hello"), server.player("Eve").getMessages());
		assertNull(server.player("Dan").getInventory().getItem(1));
	}

	@Test
	void withoutRenameTheBannerIsHandedOutAtOnce() {
		// The config is shared, so the finally block restores renaming even if the script throws.
		Main.getInstance().getConfig().set("BannerRename", false);
		try {
			// 35 turns to page 2, 11 there is brown and 4 finishes.
			server.run("join Fay selderia.*", "Fay /selderia", "Fay click 35", "Fay click 11", "Fay click 4");
		}finally {
			Main.getInstance().getConfig().set("BannerRename", true);
		}
		assertNull(server.player("Fay").getOpenView());
		assertEquals(DyeColor.BROWN, banner(server.player("Fay").getInventory(), 0).getBaseColor());
		// With renaming off the banner is handed out named with a single space.
		assertEquals(" ", banner(server.player("Fay").getInventory(), 0).getDisplayName());
	}

	@Test
	void quittingOrBeingKickedLosesTheBannerInProgress() {
		// Both ways of leaving run the same script; the extra assert argument names the case that
		// failed.
		for(String leave : new String[] {"quit", "kick"}) {
			// Gil leaves at the naming step and rejoins, so "chat hi" must be plain chat.
			server.run("join Gil selderia.*", "Gil /selderia", "Gil click 20", "Gil click 4", "Gil " + leave, "join Gil selderia.*", "Gil chat hi");
			StandInPlayer gil = server.player("Gil");
			assertEquals(List.of("<Gil> hi"), gil.getMessages(), leave);
			assertNull(gil.getInventory().getItem(0), leave);
			server.run("Gil /selderia");
			// A new menu starts white again, so the red base from before was dropped.
			assertEquals(DyeColor.WHITE, banner(server.view("Gil"), 4).getBaseColor(), leave);
			// Quitting lets the next round's join start a new player.
			server.run("Gil quit");
		}
	}

	@Test
	void reopeningTheMenuDropsTheNameNotYetTyped() {
		// Reopening the menu while a name is pending cancels it, so "hi" is sent as chat and
		// nothing is handed out.
		server.run("join Ivy selderia.*", "Ivy /selderia", "Ivy click 10", "Ivy click 4", "Ivy /selderia", "Ivy chat hi");
		assertTrue(server.player("Ivy").getMessages().contains("<Ivy> hi"));
		assertNull(server.player("Ivy").getInventory().getItem(0));
	}

	@Test
	void otherPluginsOpenTheMenuWithoutThePermissionCheck() {
		server.run("join Hal");
		// Hal holds no permissions, yet BrivoTra_2.openMenu still opens the colour page.
		BrivoTra_2.openMenu(server.player("Hal"));
		assertEquals("Select Base Color", server.player("Hal").getOpenView().getTitle());
	}

}
