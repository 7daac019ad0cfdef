/*
 * Writes a config with VaultSupport off before start, then checks that a banner costs nothing even
 * though an economy is registered, and that a full inventory is still refused.
 */
package SeldeRia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VaultSupportOffTest {

	@TempDir
	File dir;

	@Test
	void withVaultSupportOffNoMoneyIsInvolvedEvenWithVault() throws Exception {
		new File(dir, "plugins/SeldeRia").mkdirs();
		// Written before start so the plugin reads this value when it loads.
		Files.writeString(new File(dir, "plugins/SeldeRia/config.yml").toPath(), "VaultSupport: false\n");
		StandIn server = new StandIn(dir, true);
		server.run("join Ann selderia.*", "money Ann 10", "Ann /selderia", "Ann click 10", "Ann click 4", "Ann chat Free");

		assertFalse(Main.VaultEnabled);
		assertFalse(server.printed().contains("Required money"));
		assertEquals("Free", server.player("Ann").getInventory().getItem(0).getItemMeta().getDisplayName());
		// The balance stays at 10 because nothing was charged.
		assertEquals(10, server.console.getServer().getEconomy().getBalance(server.player("Ann")));

		// Starting at 1: 35 books plus the banner at slot 0 fill all 36 slots.
		for(int i = 1; i < 36; i++) {
			server.player("Ann").getInventory().addItem(new ItemStack(Material.BOOK));
		}
		server.run("Ann /selderia", "Ann click 10", "Ann click 4", "Ann chat Full");
		assertTrue(server.player("Ann").getMessages().contains("§7[§cBannerBuilder§7] §cYour Inventory is full!"));
		// Only the first banner was logged.
		assertEquals(1, BannerLogger.cfg.getInt("Banners"));
	}

}
