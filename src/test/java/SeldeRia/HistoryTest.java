/*
 * Fills the history once in @BeforeAll with thirty banners by Ann, then reads banner_history.yml
 * and walks the history pages, the detail view and its copies, and the permission checks. All
 * tests share that server, Ann holds the history and click permissions, and other players join
 * with only what each test needs.
 */
package SeldeRia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.block.banner.Pattern;
import org.bukkit.block.banner.PatternType;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BannerMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HistoryTest {

	/**
	 * Static so the banners made in start() stay for every test.
	 */
	@TempDir
	static File dir;
	static StandIn server;

	/**
	 * Thirty banners by Ann: the first red with a blue stripe, the others black.
	 */
	@BeforeAll
	static void start() throws Exception {
		server = new StandIn(dir, false);
		// Red base at 20, slot 15 picks a pattern and opens the colour page, 13 is blue, 4
		// finishes, "&bSky" names it.
		server.run("join Ann selderia.* selderia.bannerhistory selderia.bannerhistory.click", "Ann /selderia", "Ann click 20", "Ann click 15", "Ann click 13", "Ann click 4", "Ann chat &bSky");
		for(int i = 2; i <= 30; i++) {
			// Banners 2 to 30 are black and named n2 to n30.
			server.run("Ann /selderia", "Ann click 10", "Ann click 4", "Ann chat n" + i);
		}
	}

	@Test
	void eachBannerIsWrittenToTheFileAndShownWithItsCreatorAndDate() {
		YamlConfiguration file = YamlConfiguration.loadConfiguration(new File(dir, "plugins/SeldeRia/banner_history.yml"));
		assertEquals(30, file.getInt("Banners"));
		assertEquals("Ann", file.getString("Banner1.created"));
		// The date has the shape two digits, dot, two digits, dot, four digits, space, then hours,
		// minutes and seconds.
		assertTrue(file.getString("Banner1.date").matches("\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d:\\d\\d"));
		// The item is kept as an ItemStack under BannerN.Banner.item.
		BannerMeta stored = (BannerMeta) file.getItemStack("Banner1.Banner.item").getItemMeta();
		assertEquals("§bSky", stored.getDisplayName());
		assertEquals(DyeColor.RED, stored.getBaseColor());
		assertEquals(List.of(new Pattern(DyeColor.BLUE, PatternType.STRIPE_TOP)), stored.getPatterns());

		server.run("Ann /bannerhistory");
		ItemMeta shown = server.view("Ann").getItem(0).getItemMeta();
		assertEquals("§bSky", shown.getDisplayName());
		// The shown copy adds creator and date to the stored item.
		assertEquals(List.of("§6Created by§7: §aAnn", "§6Date§7:§c " + file.getString("Banner1.date")), shown.getLore());
	}

	@Test
	void fullPagesLeadOnWithNextAndBackAndShowEveryBannerOnce() {
		server.run("join Bob selderia.bannerhistory", "Bob /bannerhistory");
		// 30 banners overflow 26 slots, so slot 26 leads to page 2.
		assertEquals("§cNext Site §7(§a2§7)", server.view("Bob").getItem(26).getItemMeta().getDisplayName());
		List<String> names = new ArrayList<>();
		for(int slot = 0; slot < 26; slot++) {
			names.add(server.view("Bob").getItem(slot).getItemMeta().getDisplayName());
		}
		server.run("Bob click 26");
		assertEquals("§3Back §7(§a1§7)", server.view("Bob").getItem(18).getItemMeta().getDisplayName());
		// Page 2 holds n27 to n30 among panes, and the type check skips panes and the Back button.
		for(int slot = 0; slot < 27; slot++) {
			if(server.view("Bob").getItem(slot).getType() == Material.LEGACY_BANNER) {
				names.add(server.view("Bob").getItem(slot).getItemMeta().getDisplayName());
			}
		}
		List<String> expected = new ArrayList<>(List.of("§bSky"));
		for(int i = 2; i <= 30; i++) {
			expected.add("n" + i);
		}
		// Every banner appears once, in the order made.
		assertEquals(expected, names);

		server.run("Bob click 18");
		assertEquals("§bSky", server.view("Bob").getItem(0).getItemMeta().getDisplayName());
	}

	@Test
	void theDetailViewGivesCopiesAndLeadsBackToItsPage() {
		// Slot 1 on page 2 is banner 28, opening its detail view.
		server.run("Ann /bannerhistory", "Ann click 26", "Ann click 1");
		Inventory detail = server.view("Ann");
		assertEquals("§5SeldeRia History", server.player("Ann").getOpenView().getTitle());
		// Nine slots: info book at 0, banner at 1, return button at 8.
		assertEquals(9, detail.getSize());
		ItemMeta book = detail.getItem(0).getItemMeta();
		assertEquals(List.of("§6Name§7:§f n28", "§6Created by§7: §aAnn", "§6Date§7:§c " + BannerLogger.cfg.getString("Banner28.date")), book.getLore());
		assertEquals("n28", detail.getItem(1).getItemMeta().getDisplayName());
		assertEquals(List.of("§6⇨ Site §f2"), detail.getItem(8).getItemMeta().getLore());

		server.run("Ann click 8");
		// Returning shows page 2, whose slot 0 is n27.
		assertEquals("n27", server.view("Ann").getItem(0).getItemMeta().getDisplayName());

		// The first click reopens the detail for n28 and the second, on its banner, gives a copy.
		server.run("Ann click 1", "Ann click 1");
		assertTrue(server.player("Ann").getMessages().contains("§7[§cBannerBuilder§7] §aThe banner has been added to your inventory!"));
		// The thirty banners from setup fill slots 0 to 29, so the copy lands in 30.
		assertEquals("n28", server.player("Ann").getInventory().getItem(30).getItemMeta().getDisplayName());
		assertNull(server.player("Ann").getOpenView());

		server.run("join Cy selderia.bannerhistory selderia.bannerhistory.click");
		// 36 books fill every storage slot.
		for(int i = 0; i < 36; i++) {
			server.player("Cy").getInventory().addItem(new ItemStack(Material.BOOK));
		}
		server.run("Cy /bannerhistory", "Cy click 0", "Cy click 1");
		assertEquals(List.of("§7[§cBannerBuilder§7] §cYour Inventory is full!"), server.player("Cy").getMessages());
	}

	@Test
	void theHistoryNeedsItsPermissionAndClicksNeedTheirs() {
		// selderia.* alone does not open the history.
		server.run("join Dee selderia.*", "Dee /bannerhistory");
		assertNull(server.player("Dee").getOpenView());

		// Without the click permission the click leaves the list open.
		server.run("join Eli selderia.bannerhistory", "Eli /bannerhistory", "Eli click 0");
		assertEquals("§4SeldeRia History", server.player("Eli").getOpenView().getTitle());
	}

}
