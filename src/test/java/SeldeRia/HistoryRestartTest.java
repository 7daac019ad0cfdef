/*
 * Checks that the history in banner_history.yml survives restarts by running the console twice in
 * separate JVMs through StandIn.runAlone on the same folder, then starting it a third time in this
 * JVM. build writes a script in which two players make numbered banners whose creator, base and
 * layer follow from the number, so every history slot can be checked against values worked out
 * from its index. A second test leaves the file without its only entry and checks that banners are
 * still handed out and counted.
 */
package SeldeRia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.block.banner.Pattern;
import org.bukkit.block.banner.PatternType;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.meta.BannerMeta;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HistoryRestartTest {

	/**
	 * Page 1 colours in slot order from 10, so banner i gets COLOURS[i % 7]; banner 10 gives 10 %
	 * 7 = 3, which is BLUE at slot 13.
	 */
	static final DyeColor[] COLOURS = {DyeColor.BLACK, DyeColor.WHITE, DyeColor.GRAY, DyeColor.BLUE, DyeColor.GREEN, DyeColor.CYAN, DyeColor.YELLOW};

	/**
	 * Not static, so each test gets its own empty folder.
	 */
	@TempDir
	File dir;

	/**
	 * Banner i: made by A when i is odd and by B when even, base colour i % 7 of page 1, and every
	 * fifth with a blue base layer.
	 */
	static List<String> build(int from, int to) {
		// Each run is a new JVM with nobody online, so both players join first.
		List<String> lines = new ArrayList<>(List.of("join A selderia.*", "join B selderia.*"));
		for(int i = from; i <= to; i++) {
			String p = i % 2 == 1 ? "A " : "B ";
			// For i = 12, B clicks 10 + 12 % 7 = 15, which is CYAN.
			lines.addAll(List.of(p + "/selderia", p + "click " + (10 + i % 7)));
			if(i % 5 == 0) {
				// Slot 9 picks the first pattern type and 13 blue, giving the blue base layer
				// checked later.
				lines.addAll(List.of(p + "click 9", p + "click 13"));
			}
			lines.addAll(List.of(p + "click 4", p + "chat n" + i));
		}
		return lines;
	}

	@Test
	void storedBannersComeBackAfterARestartAndNewOnesCoverNone() throws Exception {
		// Exactly 26 banners, which fill the 26 banner slots of page 1.
		StandIn.runAlone(dir, build(1, 26));
		List<String> second = build(27, 51);
		second.addAll(List.of("join C selderia.bannerhistory", "C /bannerhistory"));
		String printed = StandIn.runAlone(dir, second);
		// The dump after the last "C opens" lists the first page; n1 still at slot 0 shows the
		// second run went on from 26 stored entries instead of counting from 1 again.
		assertTrue(printed.substring(printed.lastIndexOf("C opens")).contains("\n  0: LEGACY_BANNER {display-name=n1,"), "banner 27 went to page 2, not over banner 1");

		// Starts in this JVM on the folder both runs wrote.
		StandIn server = new StandIn(dir, false);
		YamlConfiguration file = YamlConfiguration.loadConfiguration(new File(dir, "plugins/SeldeRia/banner_history.yml"));
		// 26 from the first run plus 25 from the second.
		assertEquals(51, file.getInt("Banners"));
		server.run("join C selderia.bannerhistory", "C /bannerhistory");
		int i = 1;
		for(int page = 1; page <= 2; page++) {
			Inventory inventory = server.view("C");
			// Slots 0 to 25 hold banners, and the type check skips the filler panes.
			for(int slot = 0; slot < 26; slot++) {
				if(inventory.getItem(slot).getType() == Material.LEGACY_BANNER) {
					BannerMeta meta = (BannerMeta) inventory.getItem(slot).getItemMeta();
					assertEquals("n" + i, meta.getDisplayName());
					// For banner 5: 5 % 7 = 5 gives CYAN, and 5 % 5 == 0 gives the blue base
					// layer.
					assertEquals(COLOURS[i % 7], meta.getBaseColor(), meta.getDisplayName());
					assertEquals(i % 5 == 0 ? List.of(new Pattern(DyeColor.BLUE, PatternType.BASE)) : List.of(), meta.getPatterns(), meta.getDisplayName());
					// Odd numbers were made by A, even ones by B.
					assertEquals(List.of("§6Created by§7: §a" + (i % 2 == 1 ? "A" : "B"), "§6Date§7:§c " + file.getString("Banner" + i + ".date")), meta.getLore());
					i++;
				}
			}
			server.run("C click 26");
		}
		// i ends one past the 51 banners seen.
		assertEquals(52, i);

		// n52 opens a third page: pages 1 and 2 hold 26 each, so two Next clicks show n52 at slot
		// 0.
		server.run("join A selderia.*", "A /selderia", "A click 10", "A click 4", "A chat n52", "C /bannerhistory", "C click 26", "C click 26");
		assertEquals("n52", server.view("C").getItem(0).getItemMeta().getDisplayName());
		// Back at slot 18 leads to page 2, which starts with n27.
		server.run("C click 18");
		assertEquals("n27", server.view("C").getItem(0).getItemMeta().getDisplayName());
	}

	@Test
	void bannersAreStillHandedOutWhenTheHistoryCouldNotBeRead() throws Exception {
		// An entry taken out of the file by hand stops the history from loading, so no page is built.
		File data = new File(dir, "plugins/SeldeRia");
		// The count says one banner, but no Banner1 entry exists.
		data.mkdirs();
		Files.writeString(new File(data, "banner_history.yml").toPath(), "Banners: 1\n");
		String printed = StandIn.runAlone(dir, List.of("join A selderia.*", "A /selderia", "A click 10", "A click 4", "A chat n2"));
		// The console runs the default configured command, so the banner was handed out though the
		// history failed to load.
		assertTrue(printed.contains("CONSOLE issued command: /example give A diamond 1"));
		// The count still rises from 1 to 2.
		assertEquals(2, YamlConfiguration.loadConfiguration(new File(data, "banner_history.yml")).getInt("Banners"));
	}

}
