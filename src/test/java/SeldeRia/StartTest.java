/*
 * Starts the plugin in an empty folder and checks the written default config, both registered
 * commands, the message for a missing economy, and the first history page.
 */
package SeldeRia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Material;
import org.bukkit.inventory.InventoryView;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {

	@TempDir
	File dir;

	@Test
	void enabledPluginWritesItsConfigRegistersItsCommandsAndOpensTheHistory() throws Exception {
		StandIn server = new StandIn(dir, false);

		String config = Files.readString(new File(dir, "plugins/SeldeRia/config.yml").toPath());
		assertTrue(config.contains("CommandName: selderia"), config);
		assertTrue(config.contains("NeededMoney: 7.0"), config);
		assertNotNull(server.console.getServer().getCommandMap().getCommand("bannerhistory"));
		assertNotNull(server.console.getServer().getCommandMap().getCommand("selderia"));
		// The false flag registers no economy, so Vault support reports disabled.
		assertTrue(server.printed().contains("[to console] §cVault Support has been disabled!"));

		server.run("join Alex selderia.bannerhistory", "Alex /bannerhistory");
		InventoryView view = server.player("Alex").getOpenView();
		assertEquals("§4SeldeRia History", view.getTitle());
		assertEquals(27, view.getTopInventory().getSize());
		// Page 1 has no previous page, so slot 18 stays a filler pane.
		assertEquals(Material.LEGACY_STAINED_GLASS_PANE, view.getTopInventory().getItem(18).getType(), "page 1 has no Back button");
	}

}
