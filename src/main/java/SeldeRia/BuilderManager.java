/*
 * Runs a chest-menu banner designer for each player. DefaultMenu starts a white banner in pitems
 * and opens the first base-color page. clickmenu routes clicks by inventory title through the
 * base-color, layer-pattern and layer-color pages, and each pick either sets the base color or
 * appends one layer. Clicking the preview in slot 4 finishes the design, either at once through
 * loadBanner or after the player types a name in chat, which the chat listeners catch through
 * renameBanner. loadBanner checks the cooldown and, when Vault is enabled, the price, then gives
 * the banner and runs the configured console commands, while the quit and kick listeners drop the
 * player from both maps.
 */
package SeldeRia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.block.banner.PatternType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BannerMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * The menu openers and getItem are static and need no instance, while loadBanner is an instance
 * method and is called here from the event handlers.
 */
public class BuilderManager implements Listener{

	/**
	 * Holds the banner each player is designing, put in by DefaultMenu. Every menu reads it for
	 * the slot 4 preview, so a menu opener needs an entry for the player first. It is concurrent
	 * because the async chat handler reads it off the main thread.
	 */
	private static Map<Player, Banner> pitems = new ConcurrentHashMap<Player, Banner>();
	/**
	 * Holds the players whose finished banner is waiting for a name typed in chat. A slot 4 click
	 * fills it when renaming is enabled, and DefaultMenu and the chat, quit and kick handlers
	 * clear it.
	 */
	private static Map<Player, Banner> renameBanner = new ConcurrentHashMap<Player, Banner>();
	/**
	 * Holds the minor number of the server version. For "1.16.5-R0.1-SNAPSHOT" the part before "-"
	 * is "1.16.5", which becomes "1#16#5" and yields 16, and for 1.8.8 it yields 8. Values of 13
	 * and up select the newer material and dye names below.
	 */
	private static int versionId = Integer.parseInt(Bukkit.getBukkitVersion().split("-")[0].replace(".", "#").split("#")[1]);

	/*
	 * Opens the default menu to the player.
	 * 
	 * First method executed when the player clicks on the item.
	 */
	public static void DefaultMenu(Player p) {
		// The price notice only informs the player, since the balance is checked again in
		// loadBanner before anything is charged.
		if(Main.VaultEnabled) {
			p.sendMessage(Messages.getMessage(Messages.SeldeRia_Vault_Money).replace("%money%", String.valueOf(BannerConfig.getVaultAmount())));
			double money = Main.economy.getBalance(p);
			if(money < BannerConfig.getVaultAmount()) {
				p.sendMessage(Messages.getMessage(Messages.SeldeRia_Vault_Money_Notice_Not_Enough));
			}else {
				p.sendMessage(Messages.getMessage(Messages.SeldeRia_Vault_Money_Notice_Enough));
			}
		}
		// Any banner still in progress, or still waiting for its name, is discarded, so each
		// opening starts from a fresh white banner.
		if(pitems.containsKey(p)) {
			pitems.remove(p);
		}
		renameBanner.remove(p);
		// The starting banner carries the configured name and lore lines, and both are replaced
		// when the design is finished through slot 4.
		Banner b = new Banner(Messages.getMessage(Messages.SeldeRia_Banner_Line1)).setLores(Messages.getMessage(Messages.SeldeRia_Banner_Line2)).setBaseColor(DyeColor.WHITE);
		pitems.put(p, b);
		openBaseColorMenu_Site1(p);
	}
	
	
	/*
	 * Opens the base color menu
	 * 
	 * This will be opened when you clicked next..
	 */
	public static void openBaseColorMenu_Site2(Player p) {
		// Second base-color page, with the same layout as page 1 but the remaining dyes and a Back
		// button in the last slot (35).
		Inventory defaultmenu = Bukkit.createInventory(null, 9*4, Messages.getMessage(Messages.SeldeRia_Inventory_BaseColor)); //Creates a 36 size inventory
		for(int i = 0; i < defaultmenu.getSize(); i++) {
			// Every slot first gets the filler pane with damage value 7. Later setItem calls
			// overwrite the slots that carry content, and clickmenu ignores clicks on a pane equal
			// to this one.
			defaultmenu.setItem(i, getItem(Material.valueOf(versionId >= 13 ? "LEGACY_STAINED_GLASS_PANE" : "STAINED_GLASS_PANE"), " ", 7));
		}
		defaultmenu.setItem(4, pitems.get(p).getBanner());
		//Magenta
		Banner magenta = new Banner("§5Magenta").setBaseColor(DyeColor.MAGENTA).addPattern(PatternType.BASE, DyeColor.MAGENTA);
		defaultmenu.setItem(10, magenta.getBanner());
		//Brown
		Banner brown = new Banner("§6Brown").setBaseColor(DyeColor.BROWN).addPattern(PatternType.BASE, DyeColor.BROWN);
		defaultmenu.setItem(11, brown.getBanner());
		
		defaultmenu.setItem(defaultmenu.getSize()-1, getItem(Material.REDSTONE, Messages.getMessage(Messages.SeldeRia_Inventory_Item_Back), 0));
		//Back
		p.openInventory(defaultmenu);
	}

	
	/*
	 * Opens the base color menu
	 * 
	 * This will be opened first and when you clicked back..
	 */
	public static void openBaseColorMenu_Site1(Player p) {
		// First base-color page, opened by DefaultMenu, with fourteen dyes in slots 10-16 and
		// 19-25, the current banner in slot 4 and Next in slot 35.
		Inventory defaultmenu = Bukkit.createInventory(null, 9*4, Messages.getMessage(Messages.SeldeRia_Inventory_BaseColor)); //Creates a 36 size inventory
		for(int i = 0; i < defaultmenu.getSize(); i++) {
			defaultmenu.setItem(i, getItem(Material.valueOf(versionId >= 13 ? "LEGACY_STAINED_GLASS_PANE" : "STAINED_GLASS_PANE"), " ", 7));
		}
		defaultmenu.setItem(4, pitems.get(p).getBanner());
		//black
		Banner black = new Banner("§0Black").setBaseColor(DyeColor.BLACK).addPattern(PatternType.BASE, DyeColor.BLACK);
		defaultmenu.setItem(10, black.getBanner());
		//white
		Banner white = new Banner("§fWhite").setBaseColor(DyeColor.WHITE).addPattern(PatternType.BASE, DyeColor.WHITE);
		defaultmenu.setItem(11, white.getBanner());
		//dark_gray
		Banner dark_gray = new Banner("§8Dark Gray").setBaseColor(DyeColor.GRAY).addPattern(PatternType.BASE, DyeColor.GRAY);
		defaultmenu.setItem(12, dark_gray.getBanner());
		//blue
		Banner blue = new Banner("§1Blue").setBaseColor(DyeColor.BLUE).addPattern(PatternType.BASE, DyeColor.BLUE);
		defaultmenu.setItem(13, blue.getBanner());
		//dark_green
		Banner dark_green = new Banner("§2Dark Green").setBaseColor(DyeColor.GREEN).addPattern(PatternType.BASE, DyeColor.GREEN);
		defaultmenu.setItem(14, dark_green.getBanner());
		//cyan
		Banner cyan = new Banner("§9Cyan").setBaseColor(DyeColor.CYAN).addPattern(PatternType.BASE, DyeColor.CYAN);
		defaultmenu.setItem(15, cyan.getBanner());
		//yellow
		Banner yellow = new Banner("§eYellow").setBaseColor(DyeColor.YELLOW).addPattern(PatternType.BASE, DyeColor.YELLOW);
		defaultmenu.setItem(16, yellow.getBanner());
		//light_blue
		Banner light_blue = new Banner("§bLight Blue").setBaseColor(DyeColor.LIGHT_BLUE).addPattern(PatternType.BASE, DyeColor.LIGHT_BLUE);
		defaultmenu.setItem(19, light_blue.getBanner());
		//red
		Banner red = new Banner("§4Red").setBaseColor(DyeColor.RED).addPattern(PatternType.BASE, DyeColor.RED);
		defaultmenu.setItem(20, red.getBanner());
		//light_green
		Banner light_green = new Banner("§aLight Green").setBaseColor(DyeColor.LIME).addPattern(PatternType.BASE, DyeColor.LIME);
		defaultmenu.setItem(21, light_green.getBanner());
		//orange
		Banner orange = new Banner("§6Orange").setBaseColor(DyeColor.ORANGE).addPattern(PatternType.BASE, DyeColor.ORANGE);
		defaultmenu.setItem(22, orange.getBanner());
		//pink
		Banner pink = new Banner("§dPink").setBaseColor(DyeColor.PINK).addPattern(PatternType.BASE, DyeColor.PINK);
		defaultmenu.setItem(23, pink.getBanner());
		//purple
		Banner purple = new Banner("§5Purple").setBaseColor(DyeColor.PURPLE).addPattern(PatternType.BASE, DyeColor.PURPLE);
		defaultmenu.setItem(24, purple.getBanner());
		//light_gray
		Banner light_gray = new Banner("§7Light Gray").setBaseColor(DyeColor.valueOf(versionId >= 13 ? "LIGHT_GRAY" : "SILVER")).addPattern(PatternType.BASE, DyeColor.valueOf(versionId >= 13 ? "LIGHT_GRAY" : "SILVER"));
		defaultmenu.setItem(25, light_gray.getBanner());
		
		defaultmenu.setItem(defaultmenu.getSize()-1, getItem(Material.REDSTONE, Messages.getMessage(Messages.SeldeRia_Inventory_Item_Next), 0));
		
		//Next
		p.openInventory(defaultmenu);
	}

	
	/*
	 * Opens the layer color menu..

	 * This will be opened when you clicked next..
	 */
	public static void openColorMenu_Site2(Player p, PatternType type) {
		// Second layer-color page for the given pattern type, which has the back-to-layer button
		// in slot 27 (size minus 9) as well as Back in slot 35.
		Inventory colormenu = Bukkit.createInventory(null, 9*4, Messages.getMessage(Messages.SeldeRia_Inventory_LayerColor)); //Creates a 36 size inventory
		for(int i = 0; i < colormenu.getSize(); i++) {
			colormenu.setItem(i, getItem(Material.valueOf(versionId >= 13 ? "LEGACY_STAINED_GLASS_PANE" : "STAINED_GLASS_PANE"), " ", 7));
		}
		colormenu.setItem(4, pitems.get(p).getBanner());
		//Magenta
		Banner magenta = new Banner("§5Magenta").setBaseColor(DyeColor.WHITE).addPattern(type, DyeColor.MAGENTA);
		colormenu.setItem(10, magenta.getBanner());
		//Brown
		Banner brown = new Banner("§6Brown").setBaseColor(DyeColor.WHITE).addPattern(type, DyeColor.BROWN);
		colormenu.setItem(11, brown.getBanner());
		
		
		colormenu.setItem(colormenu.getSize()-1, getItem(Material.REDSTONE, Messages.getMessage(Messages.SeldeRia_Inventory_Item_Back), 0));
		colormenu.setItem(colormenu.getSize()-9, getItem(Material.GLOWSTONE_DUST, Messages.getMessage(Messages.SeldeRia_Inventory_Item_BackToLayer), 0));
		
		//Back
		p.openInventory(colormenu);
	}

	
	/*
	 * Opens the layer color menu..

	 * This will be opened when you clicked on add layer
	 */
	public static void openColorMenu_Site1(Player p, PatternType type) {
		// First layer-color page, opened from the layer menu, with the same fourteen dye slots as
		// the base-color page and Next in slot 35.
		Inventory colormenu = Bukkit.createInventory(null, 9*4, Messages.getMessage(Messages.SeldeRia_Inventory_LayerColor)); //Creates a 36 size inventory
		for(int i = 0; i < colormenu.getSize(); i++) {
			colormenu.setItem(i, getItem(Material.valueOf(versionId >= 13 ? "LEGACY_STAINED_GLASS_PANE" : "STAINED_GLASS_PANE"), " ", 7));
		}
		colormenu.setItem(4, pitems.get(p).getBanner());
		//black
		Banner black = new Banner("§0Black").setBaseColor(DyeColor.WHITE).addPattern(type, DyeColor.BLACK);
		colormenu.setItem(10, black.getBanner());
		//white
		Banner white = new Banner("§fWhite").setBaseColor(DyeColor.WHITE).addPattern(type, DyeColor.WHITE);
		colormenu.setItem(11, white.getBanner());
		//dark_gray
		Banner dark_gray = new Banner("§8Dark Gray").setBaseColor(DyeColor.WHITE).addPattern(type, DyeColor.GRAY);
		colormenu.setItem(12, dark_gray.getBanner());
		//blue
		Banner blue = new Banner("§1Blue").setBaseColor(DyeColor.WHITE).addPattern(type, DyeColor.BLUE);
		colormenu.setItem(13, blue.getBanner());
		//dark_green
		Banner dark_green = new Banner("§2Dark Green").setBaseColor(DyeColor.WHITE).addPattern(type, DyeColor.GREEN);
		colormenu.setItem(14, dark_green.getBanner());
		//cyan
		Banner cyan = new Banner("§9Cyan").setBaseColor(DyeColor.WHITE).addPattern(type, DyeColor.CYAN);
		colormenu.setItem(15, cyan.getBanner());
		//yellow
		Banner yellow = new Banner("§eYellow").setBaseColor(DyeColor.WHITE).addPattern(type, DyeColor.YELLOW);
		colormenu.setItem(16, yellow.getBanner());
		//light_blue
		Banner light_blue = new Banner("§bLight Blue").setBaseColor(DyeColor.WHITE).addPattern(type, DyeColor.LIGHT_BLUE);
		colormenu.setItem(19, light_blue.getBanner());
		//red
		Banner red = new Banner("§4Red").setBaseColor(DyeColor.WHITE).addPattern(type, DyeColor.RED);
		colormenu.setItem(20, red.getBanner());
		//light_green
		Banner light_green = new Banner("§aLight Green").setBaseColor(DyeColor.WHITE).addPattern(type, DyeColor.LIME);
		colormenu.setItem(21, light_green.getBanner());
		//orange
		Banner orange = new Banner("§6Orange").setBaseColor(DyeColor.WHITE).addPattern(type, DyeColor.ORANGE);
		colormenu.setItem(22, orange.getBanner());
		//pink
		Banner pink = new Banner("§dPink").setBaseColor(DyeColor.WHITE).addPattern(type, DyeColor.PINK);
		colormenu.setItem(23, pink.getBanner());
		//purple
		Banner purple = new Banner("§5Purple").setBaseColor(DyeColor.WHITE).addPattern(type, DyeColor.PURPLE);
		colormenu.setItem(24, purple.getBanner());
		//light_gray
		Banner light_gray = new Banner("§7Light Gray").setBaseColor(DyeColor.WHITE).addPattern(type, DyeColor.valueOf(versionId >= 13 ? "LIGHT_GRAY" : "SILVER"));
		colormenu.setItem(25, light_gray.getBanner());
		
		colormenu.setItem(colormenu.getSize()-1, getItem(Material.REDSTONE, Messages.getMessage(Messages.SeldeRia_Inventory_Item_Next), 0));
		colormenu.setItem(colormenu.getSize()-9, getItem(Material.GLOWSTONE_DUST, Messages.getMessage(Messages.SeldeRia_Inventory_Item_BackToLayer), 0));
		
		//Next
		p.openInventory(colormenu);
	}
	
	/*
	 * Opens the layer menu..
	 */
	public static void openLayers(Player p) {
		// Six rows: row 0 is filler with the preview in slot 4, and one sample per PatternType
		// fills the slots from 9 on, which leaves room for 45 pattern types in slots 9-53.
		Inventory layer = Bukkit.createInventory(null, 9*6, Messages.getMessage(Messages.SeldeRia_Inventory_AddLayer));
		for(int i = 0; i < layer.getSize(); i++) {
			layer.setItem(i, getItem(Material.valueOf(versionId >= 13 ? "LEGACY_STAINED_GLASS_PANE" : "STAINED_GLASS_PANE"), " ", 7));
		}
		layer.setItem(4, pitems.get(p).getBanner());
		int i = 9;
		for(PatternType type : PatternType.values()) { //Loops through all the possible layers
			
			// Builds a title-cased label. STRIPE_BOTTOM becomes "stripe bottom", the first char is
			// raised to 'S', and the space at index 6 raises the char at index 7, giving "Stripe
			// Bottom".
			String name = type.name().toLowerCase().replace("_", " ");
			char[] cs = name.toCharArray();
			int current = 0;
			for(char c : cs) {
				if(current == 0) {
					cs[current] = Character.toUpperCase(c);
				}
				if(String.valueOf(c).equals(" ")) {
					if(cs.length >= current+1) {
						char next = cs[current+1];
						cs[current+1] = Character.toUpperCase(next);
					}
				}
				current++;
			}
			// Joins the chars back into one string, and the "§a" prefix below colors the label
			// green.
			String n = "";
			for(char s : cs) {
				n = n + s;
			}
			
			Banner b = new Banner("§a"+n);
			b.addPattern(type, DyeColor.WHITE); //Adds a white pattern on the banner with a layer of the loop-type
			// Slot i advances once per type, so the samples follow the order of
			// PatternType.values().
			layer.setItem(i, b.getBanner());
			i++;
		}
		p.openInventory(layer);
	}

	/**
	 * Routes every inventory click by the view title, so any inventory sharing one of these titles
	 * is handled as that menu. Each branch lets clicks in the player's own inventory through and
	 * cancels the rest so no menu item can be taken. It then drops clicks on empty slots, items
	 * without meta, items matching a stack the player holds, and filler panes.
	 */
	@EventHandler
	public void clickmenu(InventoryClickEvent e) {
		Player p = (Player)e.getWhoClicked();
		if(e.getInventory() == null) {
			return;
		}
		if(e.getView() == null) {
			return;
		}
		// Both base-color pages share one title, so this branch serves page 1 and page 2.
		if(e.getView().getTitle().equals(Messages.getMessage(Messages.SeldeRia_Inventory_BaseColor))) {
			if(e.getClickedInventory() != null) {
				if(e.getClickedInventory().equals(p.getInventory())) {
					return;
				}
			}
			e.setCancelled(true);
			if(e.getCurrentItem() == null) {
				return;
			}
			if(e.getCurrentItem().getItemMeta() == null) {
				return;
			}
			// Inventory.contains(ItemStack) looks for a stack equal to this one, amount included,
			// so an item the player also holds is ignored.
			if(p.getInventory().contains(e.getCurrentItem())) {
				return;
			}
			// Buttons are recognised by equality with a freshly built getItem result, which
			// compares type, damage and meta, so the text must match the Messages value used when
			// the menu was opened.
			if(e.getCurrentItem().equals(getItem(Material.valueOf(versionId >= 13 ? "LEGACY_STAINED_GLASS_PANE" : "STAINED_GLASS_PANE"), " ", 7))) {
				return;
			}
			if(e.getCurrentItem().equals(getItem(Material.REDSTONE, Messages.getMessage(Messages.SeldeRia_Inventory_Item_Next), 0))) {
				openBaseColorMenu_Site2(p);
				return;
			}
			if(e.getCurrentItem().equals(getItem(Material.REDSTONE, Messages.getMessage(Messages.SeldeRia_Inventory_Item_Back), 0))) {
				openBaseColorMenu_Site1(p);
				return;
			}
			// Slot 4 is the preview of the player's banner, and clicking it finishes the design.
			// The name is set to a single space and the lore is cleared, so the banner gets a
			// blank name unless the player types one in chat.
			if(e.getSlot() == 4) {
				pitems.get(p).setDisplayName(" ");
				pitems.get(p).removeLores();
				if(BannerConfig.isRename()) {
					p.closeInventory();
					p.sendMessage(Messages.getMessage(Messages.SeldeRia_RenameBanner_Message));
					// The banner waits in renameBanner until the player's next chat line, which
					// becomes its name and triggers loadBanner.
					renameBanner.put(p, pitems.get(p));
				}else {
					loadBanner(p);
				}
				return;
			}
			// Any other item is a color choice. The base color comes from its first pattern, which
			// the menu builders set to a BASE layer in that color, and the player then goes on to
			// pick layers.
			Banner b = pitems.get(p);
			BannerMeta m = (BannerMeta)e.getCurrentItem().getItemMeta();
			b.setBaseColor(m.getPattern(0).getColor()); // Changes the base color
			e.getView().close();
			openLayers(p);
		}
		// Layer menu: each sample carries one white layer of its type, and that type is passed on
		// to the color pages.
		if(e.getView().getTitle().equals(Messages.getMessage(Messages.SeldeRia_Inventory_AddLayer))) { // Title of the inventory
			if(e.getClickedInventory() != null) {
				if(e.getClickedInventory().equals(p.getInventory())) {
					return;
				}
			}
			e.setCancelled(true);
			if(e.getCurrentItem() == null) {
				return;
			}
			if(e.getCurrentItem().getItemMeta() == null) {
				return;
			}
			if(p.getInventory().contains(e.getCurrentItem())) {
				return;
			}
			if(e.getCurrentItem().equals(getItem(Material.valueOf(versionId >= 13 ? "LEGACY_STAINED_GLASS_PANE" : "STAINED_GLASS_PANE"), " ", 7))) {
				return;
			}
			if(e.getSlot() == 4) {
				pitems.get(p).setDisplayName(" ");
				pitems.get(p).removeLores();
				if(BannerConfig.isRename()) {
					p.closeInventory();
					p.sendMessage(Messages.getMessage(Messages.SeldeRia_RenameBanner_Message));
					renameBanner.put(p, pitems.get(p));
				}else {
					loadBanner(p);
				}
				return;
			}
			BannerMeta m = (BannerMeta)e.getCurrentItem().getItemMeta();
			e.getView().close();
			if(e.getCurrentItem().equals(getItem(Material.REDSTONE, Messages.getMessage(Messages.SeldeRia_Inventory_Item_Next), 0))) {
				openColorMenu_Site2(p, m.getPattern(0).getPattern());
				return;
			}
			if(e.getCurrentItem().equals(getItem(Material.REDSTONE, Messages.getMessage(Messages.SeldeRia_Inventory_Item_Back), 0))) {
				openColorMenu_Site1(p, m.getPattern(0).getPattern());
				return;
			}
			// A pattern sample opens the first color page for its pattern type.
			openColorMenu_Site1(p, m.getPattern(0).getPattern());
		}

		// Layer-color pages: a pick appends one layer and returns to the layer menu, so layers
		// build up one per round.
		if(e.getView().getTitle().equals(Messages.getMessage(Messages.SeldeRia_Inventory_LayerColor))) { // Title of the inventory
			if(e.getClickedInventory() != null) {
				if(e.getClickedInventory().equals(p.getInventory())) {
					return;
				}
			}
			e.setCancelled(true);
			if(e.getCurrentItem() == null) {
				return;
			}
			if(e.getCurrentItem().getItemMeta() == null) {
				return;
			}
			if(p.getInventory().contains(e.getCurrentItem())) {
				return;
			}
			if(e.getCurrentItem().equals(getItem(Material.valueOf(versionId >= 13 ? "LEGACY_STAINED_GLASS_PANE" : "STAINED_GLASS_PANE"), " ", 7))) {
				return;
			}
			if(e.getSlot() == 4) {
				pitems.get(p).setDisplayName(" ");
				pitems.get(p).removeLores();
				if(BannerConfig.isRename()) {
					p.closeInventory();
					p.sendMessage(Messages.getMessage(Messages.SeldeRia_RenameBanner_Message));
					renameBanner.put(p, pitems.get(p));
				}else {
					loadBanner(p);
				}
				return;
			}
			// Slot 10 holds a sample on both pages (black on page 1, magenta on page 2), and each
			// carries the pattern type being colored. This lets Next and Back reopen the other
			// page for the same type.
			BannerMeta ma = (BannerMeta)e.getInventory().getItem(10).getItemMeta();
			if(e.getCurrentItem().equals(getItem(Material.GLOWSTONE_DUST, Messages.getMessage(Messages.SeldeRia_Inventory_Item_BackToLayer), 0))) {
				openLayers(p);
				return;
			}
			if(e.getCurrentItem().equals(getItem(Material.REDSTONE, Messages.getMessage(Messages.SeldeRia_Inventory_Item_Next), 0))) {
				openColorMenu_Site2(p, ma.getPattern(0).getPattern());
				return;
			}
			if(e.getCurrentItem().equals(getItem(Material.REDSTONE, Messages.getMessage(Messages.SeldeRia_Inventory_Item_Back), 0))) {
				openColorMenu_Site1(p, ma.getPattern(0).getPattern());
				return;
			}
			Banner b = pitems.get(p);
			BannerMeta m = (BannerMeta)e.getCurrentItem().getItemMeta();
			b.addPattern(m.getPattern(0).getPattern(), m.getPattern(0).getColor()); // Adds a pattern to the banner instead of creating a new one
			e.getView().close();
			// Returning to the layer menu lets the player add more layers, and the design is
			// handed out through slot 4.
			openLayers(p);
		}
	}

	
	/*
	 * Creates a ItemStack and returns it.
	 */
	public static ItemStack getItem(Material material, String name, int id, String... lores) {
		// Builds a one-item stack whose damage value is id, for example 7 for the filler pane and
		// 0 for buttons. It has the given name and the lores as lore, which is an empty list when
		// none are passed. Equal arguments give equal stacks, which clickmenu relies on to
		// recognise buttons.
		List<String> lore = new ArrayList<>();
		for(String s : lores) {
			lore.add(s);
		}
		ItemStack item = new ItemStack(material, 1, (short) id);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		meta.setLore(lore);
		item.setItemMeta(meta);
		return item;
	}
	
	/*
	 * Loads the banner to the player.
	 */
	public void loadBanner(Player p) {
		// The stored cooldown is an absolute time in milliseconds, and a positive value still in
		// the future blocks the give. For example, a stored 1,000,500 at a current time of
		// 1,000,000 puts 500 in %time%, the milliseconds left.
		long playerCooldown = BannerConfig.getPlayerCooldown(p);
		if(playerCooldown > 0) {
			if(System.currentTimeMillis() < playerCooldown) {
				p.sendMessage(Messages.getMessage(Messages.SeldeRia_Cooldown_Delay).replace("%time%", String.valueOf(playerCooldown-System.currentTimeMillis())));
				p.closeInventory();
				return;
			}else {
				// An expired entry is removed, and then the give goes ahead.
				BannerConfig.removePlayerCooldown(p);
			}
		}
		if(Main.VaultEnabled) {
			double money = Main.economy.getBalance(p);
			// The price is withdrawn only after addItem reports no leftovers, so a full inventory
			// costs nothing and sets no cooldown.
			if(money >= BannerConfig.getVaultAmount()) {
				// addItem returns the stacks that did not fit, keyed by argument index, and an
				// empty map means the banner was placed.
				HashMap<Integer, ItemStack> leftItems = p.getInventory().addItem(pitems.get(p).getBanner());
				if(leftItems.isEmpty()) {
					BannerLogger.log(pitems.get(p), p); // Logs the created banner
					p.sendMessage(Messages.getMessage(Messages.SeldeRia_Inventory_Item_Vault_Bought)); // Sends the player a Message if he has bought the buyable banner item..

					Main.economy.withdrawPlayer(p, BannerConfig.getVaultAmount());
					// The configured commands are dispatched through runTask, on the next tick of
					// the main thread. Every %player% is replaced with the player's name.
					new BukkitRunnable() {
						
						@Override
						public void run() {
							for(String command : BannerConfig.getExecutedCommands()) {
								Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command.replace("%player%", p.getName())); //Executes the commands from the config.yml
							}
						}
					}.runTask(Main.getInstance());
					// The cooldown starts only after a successful give.
					BannerConfig.setPlayerCooldown(p); // Sets the player on cooldown from the player who got the banner
				}else {
					p.sendMessage(BannerConfig.getInventoryFull());
				}
			}else {
				p.sendMessage(Messages.getMessage(Messages.SeldeRia_Inventory_Item_Vault_Bought_Failed));
				// This return skips the closeInventory at the end, so on a direct slot 4 click the
				// menu stays open when the player cannot pay.
				return;
			}
		}else {
			// Without Vault the same give, log, commands and cooldown run, free of charge and
			// without the purchase message.
			HashMap<Integer, ItemStack> leftItems = p.getInventory().addItem(pitems.get(p).getBanner());
			if(leftItems.isEmpty()) {
				BannerLogger.log(pitems.get(p), p); // Logs the created banner
				new BukkitRunnable() {
					
					@Override
					public void run() {
						for(String command : BannerConfig.getExecutedCommands()) {
							Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command.replace("%player%", p.getName())); //Executes the commands from the config.yml
						}
					}
				}.runTask(Main.getInstance());
				BannerConfig.setPlayerCooldown(p); // Sets the player on cooldown from the player who got the banner
			}else {
				p.sendMessage(BannerConfig.getInventoryFull());
			}
		}
		// Closes the menu whether or not the banner fitted.
		p.closeInventory();
	}
	
	/*
	 * Listens to a chat event async to get the rename option
	 */
	@EventHandler(priority = EventPriority.LOWEST)
	public void renameBanner(AsyncPlayerChatEvent e) {
		// LOWEST priority runs this handler before higher-priority listeners on the same event, so
		// the cancellation is already set when they see it. Only players present in both maps are
		// affected.
		Player p = e.getPlayer();
		if(renameBanner.containsKey(p)) {
			if(pitems.containsKey(p)) {
				e.setCancelled(true);
				// '&' color codes become section codes, so "&aMy Banner" turns into a green "My
				// Banner".
				String displayName = ChatColor.translateAlternateColorCodes('&', e.getMessage());
				// The player leaves renameBanner at once, so the synchronous chat event for this
				// line does nothing, and the banner is named and handed out on the main thread.
				renameBanner.remove(p);
				new BukkitRunnable() {
					
					@Override
					public void run() {
						// The name is read into displayName on the chat thread and applied in the
						// task, while pitems is looked up again when the task runs.
						pitems.get(p).setDisplayName(displayName);
						loadBanner(p);
					}
				}.runTask(Main.getInstance());
			}
		}
	}
	
	
	
	/*
	 * Listen to a player chat event and gives him his custom banner name he wanted..
	 * 
	 * Supports color conversion..
	 */
	@EventHandler(priority = EventPriority.LOWEST)
	public void renameBanner(PlayerChatEvent e) {
		// Same handling as the async listener, for the synchronous chat event, which already runs
		// on the main thread. The async listener clears the rename state first, which keeps a
		// single message from being applied twice.
		Player p = e.getPlayer();
		if(renameBanner.containsKey(p)) {
			if(pitems.containsKey(p)) {
				e.setCancelled(true);
				String displayName = ChatColor.translateAlternateColorCodes('&', e.getMessage());
				pitems.get(p).setDisplayName(displayName);
				loadBanner(p);
				renameBanner.remove(p);
			}
		}
	}
	
	@EventHandler
	public void disconnected(PlayerQuitEvent e) {
		// Drops the banner in progress when the player quits, so neither map holds a player who
		// is gone.
		Player p = e.getPlayer();
		if(pitems.containsKey(p)) {
			pitems.remove(p);
		}
		renameBanner.remove(p);
	}
	
	/**
	 * Kicked players get the same cleanup as players who quit, which clears both maps.
	 */
	@EventHandler
	public void disconnected(PlayerKickEvent e) {
		Player p = e.getPlayer();
		if(pitems.containsKey(p)) {
			pitems.remove(p);
		}
		renameBanner.remove(p);
	}
}
