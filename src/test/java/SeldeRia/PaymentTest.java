/*
 * Runs with an economy registered and ExecutedCommands set to "reward %player%", checking the
 * charge, the commands run after a banner is handed out, the cooldown and the full-inventory
 * refusal. build stops at the naming step so each test chooses the chat line, and "money <name>
 * <n>" sets a balance; the tests share one server and use separate players.
 */
package SeldeRia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInPlayer;

class PaymentTest {

	@TempDir
	static File dir;
	static StandIn server;

	@BeforeAll
	static void start() throws Exception {
		// With true an economy is registered, which the plugin picks up as Main.economy.
		server = new StandIn(dir, true);
		// Set after start in the shared config, so every banner handed out should run "reward
		// <name>".
		Main.getInstance().getConfig().set("ExecutedCommands", List.of("reward %player%"));
	}

	/**
	 * Opens the menu, takes a black base and finishes the banner, up to the chat line that names it.
	 */
	static StandInPlayer build(String name) {
		server.run(name + " /selderia", name + " click 10", name + " click 4");
		return server.player(name);
	}

	static double balance(String name) {
		return Main.economy.getBalance(server.player(name));
	}

	@Test
	void vaultIsEnabledWithTheRegisteredEconomy() {
		assertTrue(server.printed().contains("[to console] §aVault Support has been enabled!"));
		assertSame(server.console.getServer().getEconomy(), Main.economy);
	}

	@Test
	void finishingChargesThePriceOnceOrRefusesWithoutEnoughMoney() {
		// 5 is below the default price of 7.0.
		server.run("join Ann selderia.*", "money Ann 5");
		StandInPlayer ann = build("Ann");
		assertEquals("§7[§cBannerBuilder§7] §cRequired money to finalize the purchase§7:§a 7.0", ann.getMessages().get(0));
		assertEquals("§7[§cBannerBuilder§7] §4Notice, you have not enough money", ann.getMessages().get(1));
		// Records the count so the refused banner can be shown to log nothing.
		int logged = BannerLogger.cfg.getInt("Banners");
		server.run("Ann chat Poor");
		assertTrue(ann.getMessages().contains("§7[§cBannerBuilder§7] §cYou do not have enough money to buy a Banner"));
		assertNull(ann.getInventory().getItem(0));
		assertEquals(5, balance("Ann"));
		assertEquals(logged, BannerLogger.cfg.getInt("Banners"));

		// 10 minus the price of 7 leaves the 3 checked below.
		server.run("money Ann 10");
		ann.getMessages().clear();
		build("Ann");
		assertEquals("§7[§cBannerBuilder§7] §aYou have enough money", ann.getMessages().get(1));
		server.run("Ann chat Rich");
		assertTrue(ann.getMessages().contains("§7[§cBannerBuilder§7] §aYou have successfully bought a banner"));
		assertEquals("Rich", ann.getInventory().getItem(0).getItemMeta().getDisplayName());
		assertEquals(3, balance("Ann"));
		assertEquals(logged + 1, BannerLogger.cfg.getInt("Banners"));
	}

	@Test
	void configuredCommandsRunOnTheNextTickOnlyWhenABannerIsHandedOut() {
		server.run("join Bob selderia.*", "money Bob 7");
		build("Bob");
		// Sent straight to the server so ticks can be stepped by hand below.
		server.console.getServer().chat(server.player("Bob"), "First");
		assertNull(server.player("Bob").getInventory().getItem(0), "named and handed out on the main thread");
		server.console.getServer().tick(1);
		assertEquals("First", server.player("Bob").getInventory().getItem(0).getItemMeta().getDisplayName());
		assertFalse(server.printed().contains("CONSOLE issued command: /reward Bob"));
		// The command runs only on the tick after the one that handed the banner out.
		server.console.getServer().tick(1);
		assertTrue(server.printed().contains("CONSOLE issued command: /reward Bob"));

		// Marks how far output went so only later output is searched.
		int printed = server.printed().length();
		build("Bob");
		server.run("Bob chat Second");
		// Bob's 7 went on the first banner, so the second is refused and runs no command.
		assertEquals(0, balance("Bob"));
		assertFalse(server.printed().substring(printed).contains("/reward"));
	}

	@Test
	void cooldownRefusesAnotherBannerUntilItHasPassed() throws Exception {
		Main.getInstance().getConfig().set("PlayerCooldownEnabled", true);
		// Cooldown of 1500 ms.
		Main.getInstance().getConfig().set("PlayerCooldownValue", 1500);
		try {
			server.run("join Cid selderia.*", "money Cid 100");
			build("Cid");
			server.run("Cid chat One");
			String path = "PlayerCooldown." + server.player("Cid").getUniqueId() + ".Value";
			long expiry = Main.getInstance().getConfig().getLong(path);
			// The expiry is stored as an absolute time in milliseconds, within 1500 ms of now.
			assertTrue(expiry > System.currentTimeMillis() && expiry <= System.currentTimeMillis() + 1500);
			// The expiry is also saved to config.yml on disk.
			assertTrue(Files.readString(new File(dir, "plugins/SeldeRia/config.yml").toPath()).contains("Value: " + expiry));

			build("Cid");
			server.run("Cid chat Two");
			String refusal = server.player("Cid").getMessages().get(server.player("Cid").getMessages().size() - 1);
			assertTrue(refusal.matches("§cYour cooldown is still active \\d+ ms left until the next usage!"), refusal);
			assertTrue(Long.parseLong(refusal.replaceAll("\\D", "")) <= 1500);
			assertNull(server.player("Cid").getInventory().getItem(1));
			// 100 minus one price of 7 leaves 93.
			assertEquals(93, balance("Cid"), "a refused banner is not paid for");

			// Waits until the expiry has passed, plus 50 ms of margin.
			Thread.sleep(Math.max(0, expiry - System.currentTimeMillis()) + 50);
			server.run("money Cid 0");
			build("Cid");
			server.run("Cid chat Poor");
			// The passed expiry is removed even though this attempt fails for lack of money.
			assertNull(Main.getInstance().getConfig().get(path), "a passed expiry is cleared");
			server.run("money Cid 7");
			build("Cid");
			server.run("Cid chat Three");
			// "One" sits at slot 0, so the new banner goes to slot 1.
			assertEquals("Three", server.player("Cid").getInventory().getItem(1).getItemMeta().getDisplayName());
		}finally {
			Main.getInstance().getConfig().set("PlayerCooldownEnabled", false);
		}
		server.run("join Dee selderia.*", "money Dee 7");
		build("Dee");
		server.run("Dee chat Free");
		// With the cooldown off no expiry is written.
		assertNull(Main.getInstance().getConfig().get("PlayerCooldown." + server.player("Dee").getUniqueId() + ".Value"));
	}

	@Test
	void aFullInventoryGetsNoBannerAndPaysNothing() {
		server.run("join Eve selderia.*", "money Eve 7");
		for(int i = 0; i < 36; i++) {
			server.player("Eve").getInventory().addItem(new ItemStack(Material.BOOK));
		}
		int logged = BannerLogger.cfg.getInt("Banners");
		int printed = server.printed().length();
		build("Eve");
		server.run("Eve chat Full");
		assertTrue(server.player("Eve").getMessages().contains("§7[§cBannerBuilder§7] §cYour Inventory is full!"));
		// Balance, log count and commands stay as they were.
		assertEquals(7, balance("Eve"));
		assertEquals(logged, BannerLogger.cfg.getInt("Banners"));
		assertFalse(server.printed().substring(printed).contains("/reward"));
	}

}
