/*
 * Keeps a history of created banners. Each log call appends an entry with date, creator and item
 * to banner_history.yml and to the in-memory map numbered from 1, then places the banner on the
 * 27-slot chest pages kept by page number. loadDefault reads all entries back from the file, and
 * update builds the pages from them; log can only show a banner on a page after that, because
 * while no page exists it only writes the file. Each page has filler panes, banners in pane slots,
 * a back button at slot 18 from page 2 on, and a next button at slot 26 once slot 25 holds a
 * banner. The click handler turns those buttons into page changes and opens a nine-slot detail
 * view for a clicked banner, from which a copy can be taken.
 */
package SeldeRia;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.banner.Pattern;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BannerMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class BannerLogger implements CommandExecutor, Listener {

	/**
	 * Entries by their number in the file, starting at 1. log places banners.get(banners.size())
	 * as the newest, so it relies on the keys running 1 to size without gaps.
	 */
	private static Map<Integer, BannerInfo> banners = new HashMap<>();
	/**
	 * History pages by page number, starting at 1. onCommand opens page 1, and the button labels
	 * name pages by these keys.
	 */
	private static Map<Integer, Inventory> inventorys = new HashMap<>();
	
	/**
	 * Both fields are set when the class is first loaded, so Main.getInstance() must already
	 * return the plugin by then.
	 */
	public static File file = new File(Main.getInstance().getDataFolder(), "banner_history.yml");
	public static FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
	
	/**
	 * Minor game version taken from the Bukkit version string. For example, "1.16.5-R0.1-SNAPSHOT"
	 * gives "1.16.5", then "1#16#5", then 16. From 13 on, the LEGACY_ material names are used
	 * throughout.
	 */
	private static int versionId = Integer.parseInt(Bukkit.getBukkitVersion().split("-")[0].replace(".", "#").split("#")[1]);
	
	public static void loadDefault() {
		// A missing count reads as 0 through this default, so an empty file loads no entries.
		cfg.addDefault("Banners", 0);
		
		try {
			cfg.save(file);
			cfg.load(file);
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		// Reads entries 1 to the stored count, each under the key "Banner"+i with its item, date
		// and creator.
		for(int i = 1;i<=cfg.getInt("Banners");i++) {
			
			ItemStack item = cfg.getItemStack("Banner"+i+".Banner.item");
			BannerMeta meta = (BannerMeta) item.getItemMeta();
			
			// Rebuilds the Banner from the stored item's name, patterns and base color. The
			// constructor's fresh date and empty creator are then replaced with the stored values.
			Banner banner = new Banner(item.getItemMeta().getDisplayName());
			
			for(Pattern pt : meta.getPatterns()) {
				banner.addPattern(pt.getPattern(), pt.getColor());
			}
			
			banner.setBaseColor(meta.getBaseColor());
			
			BannerInfo info = new BannerInfo(banner, "");
			info.setDate(cfg.getString("Banner"+i+".date"));
			info.setPlayer(cfg.getString("Banner"+i+".created"));
			
			banners.put(i, info);
		}
		
		update();
	}
	
	private static void update() {
		int parts = 2;
				
		// Banners whose slot on a page was already taken, keyed by that slot; the next page puts
		// them first.
		Map<Integer, ItemStack> lost = new HashMap<>();
		
		// amount - 26 is the number of the first banner on the page being built. For example, page
		// 1 starts at 27 - 26 = 1.
		int amount = 27;
		int site = 1;
		
		// The loop runs parts + 1 times, and each full page adds one more, so two empty pages follow
		// the last page with room, as log() expects.
		for(int part = 0;part<=parts;part++) {
			
			boolean hasBack = false;
			boolean hasNext = false;
			
			Inventory inv = inventorys.get(site);
			int slot = 0;
			
			// Places held-over banners into the first slots in order. Slots are counted even while
			// the page does not exist yet.
			for(int i = 0;i<=lost.size();i++) {
				
				if(lost.get(i) != null && lost.get(i).getType() == Material.valueOf((versionId >= 13 ? "LEGACY_BANNER" : "BANNER"))) {
					if(inv != null) {
						inv.setItem(slot, lost.get(i));
					}
					slot++;
				}
				
			}
			
			lost.clear();
			
			// A page not built yet is created here and then filled below.
			if(inv == null) {
				inv = Bukkit.createInventory(null, 27, Messages.getMessage(Messages.SeldeRia_History_Inventory));
			}
			
			// Empty slots and slots already holding a pane get a new filler pane named " ", so
			// banners and buttons already on the page stay.
			for(int i = 0;i<inv.getSize();i++) {
			
				ItemStack clear = new ItemStack(Material.valueOf((versionId >= 13 ? "LEGACY_STAINED_GLASS_PANE" : "STAINED_GLASS_PANE")), 1, (short) 7);
				ItemMeta meta = clear.getItemMeta();
				meta.setDisplayName(" ");
				clear.setItemMeta(meta);
				
				boolean done = true;
				
				if(inv.getItem(i) == null) {
					inv.setItem(i, clear);
					done = false;
				}
				
				if(done) {
				
					if(inv.getItem(i) != null && inv.getItem(i).getType() == Material.valueOf((versionId >= 13) ? "LEGACY_STAINED_GLASS_PANE" : "STAINED_GLASS_PANE")) {
						inv.setItem(i, clear);
					}
					
				}
			}
			
			// On pages after the first, the back button at slot 18 names the previous page; for
			// example, page 3 shows 2. That slot then takes no banner.
			if(site>1) {
				ItemStack back = new ItemStack(Material.GLOWSTONE_DUST);
		        ItemMeta bmeta = back.getItemMeta();
		        bmeta.setDisplayName(Messages.getMessage(Messages.SeldeRia_History_Site_Back).replace("%site%", String.valueOf(site - 1)));
		        back.setItemMeta(bmeta);
		        
		        inv.setItem(18, back);
		        hasBack = true;
			}
			
			int current = amount-26;
			
			for(int i = 0;i<=26;i++) {
				
				BannerInfo info = banners.get(current);
								
				if(info != null) {
					// Only pane slots take a banner and advance current. Any other slot holds the
					// banner back in lost without advancing.
					if((inv.getItem(i).getType() != Material.valueOf((versionId >= 13 ? "LEGACY_BANNER" : "BANNER"))) && inv.getItem(i).getType() == Material.valueOf((versionId >= 13 ? "LEGACY_STAINED_GLASS_PANE" : "STAINED_GLASS_PANE"))) {
						inv.setItem(i, info.getBanner());
						current++;
					}else {
						lost.put(i, info.getBanner());
					}					
				}
				
			}
			
		    // site starts at 1 and only grows in this loop, so nextSite here is always site + 1.
		    int nextSite = 0;
		    
		    if(site == 0) {
		    	nextSite = 2;
		    }else {
		    	nextSite = site + 1;
		    }
		    
			ItemStack next = new ItemStack(Material.REDSTONE);
	        ItemMeta meta = next.getItemMeta();
	        meta.setDisplayName(Messages.getMessage(Messages.SeldeRia_History_Site_Next).replace("%site%", String.valueOf(nextSite)));
	        next.setItemMeta(meta);
	        
	        // A next button is added only when slot 25 holds a banner, that is, when the page is
	        // full. It replaces whatever sat at slot 26.
	        if(inv.getItem(25).getType() == Material.valueOf((versionId >= 13 ? "LEGACY_BANNER" : "BANNER"))) {
		        inv.setItem(26, next);
		        hasNext = true;
	        }
	        	        
	        // Stored pages were changed in place, so only new ones need to be put into the map.
	        if(!inventorys.containsKey(site)) {
	        	inventorys.put(site, inv);
	        }
	        
	        site++;
	        
	        // The next button and the back button each take a banner slot, so the next page starts
	        // one banner earlier for each. Page 1 with a next button gives 27 - 1 + 27 = 53, so
	        // page 2 starts at banner 27. Page 2 with both buttons gives 53 - 2 + 27 = 78, so page
	        // 3 starts at banner 52.
	        if(hasNext) {
	        	amount--;	        	
	        	parts++;
	        }
	        
	        if(hasBack) {
	        	amount--;
	        }
	        
	        amount = amount + 27;
		}
	}
	
	/**
	 * Builds or refreshes a single page the way one pass of update does, starting at banner amount
	 * - 26, and stores the page if it is new. Unlike update, it fills only slots 0 to 25 and holds
	 * nothing over. The click handler passes page * 27, so page 3 starts at banner 55.
	 */
	private static Inventory getInventory(int amount, int site) {
		
		Inventory inv = inventorys.get(site);
		
		if(inv == null) {
			inv = Bukkit.createInventory(null, 27, Messages.getMessage(Messages.SeldeRia_History_Inventory));
		}		
		
		for(int i = 0;i<inv.getSize();i++) {
			
			ItemStack clear = new ItemStack(Material.valueOf((versionId >= 13 ? "LEGACY_STAINED_GLASS_PANE" : "STAINED_GLASS_PANE")), 1, (short) 7);
			ItemMeta meta = clear.getItemMeta();
			meta.setDisplayName(" ");
			clear.setItemMeta(meta);
			
			boolean done = true;
			
			if(inv.getItem(i) == null) {
				inv.setItem(i, clear);
				done = false;
			}
			
			if(done) {
			
				if(inv.getItem(i) != null && inv.getItem(i).getType() == Material.valueOf((versionId >= 13) ? "LEGACY_STAINED_GLASS_PANE" : "STAINED_GLASS_PANE")) {
					inv.setItem(i, clear);
				}
				
			}
		}		
		
	    int nextSite = 0;
	    
	    if(site == 0) {
	    	nextSite = 2;
	    }else {
	    	nextSite = site + 1;
	    }
	    
		ItemStack next = new ItemStack(Material.REDSTONE);
        ItemMeta meta = next.getItemMeta();
        meta.setDisplayName(Messages.getMessage(Messages.SeldeRia_History_Site_Next).replace("%site%", String.valueOf(nextSite)));
        next.setItemMeta(meta);
        
        // This check runs before the banners below are placed, so it only sees banners that were
        // already on the page.
        if(inv.getItem(25).getType() == Material.valueOf((versionId >= 13 ? "LEGACY_BANNER" : "BANNER"))) {
	        inv.setItem(26, next);
        }
        
        if(site>1) {
			ItemStack back = new ItemStack(Material.GLOWSTONE_DUST);
	        ItemMeta bmeta = back.getItemMeta();
	        bmeta.setDisplayName(Messages.getMessage(Messages.SeldeRia_History_Site_Back).replace("%site%", String.valueOf(site - 1)));
	        back.setItemMeta(bmeta);
	        
	        inv.setItem(18, back);
		}
		
		int current = amount-26;
		
		// Slot 26 is left out, which keeps it free for a next button.
		for(int i = 0;i<26;i++) {
			
			BannerInfo info = banners.get(current);
			
			if(info != null) {				
				if((inv.getItem(i).getType() != Material.valueOf((versionId >= 13 ? "LEGACY_BANNER" : "BANNER"))) && inv.getItem(i).getType() == Material.valueOf((versionId >= 13 ? "LEGACY_STAINED_GLASS_PANE" : "STAINED_GLASS_PANE"))) {
					inv.setItem(i, info.getBanner());
					current++;
				}				
			}
		}
		
        if(!inventorys.containsKey(site)) {
        	inventorys.put(site, inv);
        }
        
        return inv;
	}
	
	/**
	 * Writes the new entry to the file, adds it to the map and, once pages exist, puts the banner
	 * on the last page with room. When that page fills up, it adds a next button there and appends
	 * a fresh page.
	 */
	public static void log(Banner banner, Player p) {
		
		BannerInfo info = new BannerInfo(banner, p.getName());
		
		cfg.addDefault("Banners", 0);
		
		// Reloading before reading the count keeps the new number in step with the file.
		try {
			cfg.save(file);
			cfg.load(file);
		}catch(Exception e) {}
		
		// The new entry's number is the stored count plus 1. For example, a count of 4 gives entry
		// 5 under "Banner5", and the count becomes 5.
		int index = cfg.getInt("Banners") + 1;
		
		cfg.set("Banner"+index+".date", info.getDate());
		cfg.set("Banner"+index+".created", info.getPlayer());
		cfg.set("Banner"+index+".Banner.item", banner.getBanner());
		cfg.set("Banners", index);
		
		try {
			cfg.save(file);
			cfg.load(file);
		}catch(Exception e) {}
		
		banners.put(index, info);					
		
		Inventory last_inv = null;
		
		// The page two below the page count is the last one with room: update and the new page
		// added below always leave two pages after it.
		if(inventorys.size() == 0) {
			last_inv = inventorys.get(1);
		}else {
			last_inv = inventorys.get(inventorys.size()-2);
		}
		
		if(last_inv != null) {
						
			int free_slot = -1;
			
			// Finds the first filler pane in slots 0 to 25. Slot 26 is kept for the next button. A
			// page without one shows the banner after the next restart, and covers none.
			for(int slots = 0;slots<26;slots++) {
				if((last_inv.getItem(slots).getType() != Material.valueOf((versionId >= 13 ? "LEGACY_BANNER" : "BANNER"))) && last_inv.getItem(slots).getType() == Material.valueOf((versionId >= 13 ? "LEGACY_STAINED_GLASS_PANE" : "STAINED_GLASS_PANE"))) {
					free_slot = slots;
					slots = 26;
				}
			}
			
			if(free_slot >= 0) {
				// banners.size() is used as the newest number, which holds while the map keys run
				// 1 to size.
				last_inv.setItem(free_slot, banners.get(banners.size()).getBanner());
			}
		}else {
			// Before the pages are built the entry is only written to the file.
			return;
		}
		
		// The label names page size - 1, the page that follows last_inv at size - 2.
		ItemStack next = new ItemStack(Material.REDSTONE);
        ItemMeta nextMeta = next.getItemMeta();
        nextMeta.setDisplayName(Messages.getMessage(Messages.SeldeRia_History_Site_Next).replace("%site%", String.valueOf(inventorys.size()-1)));
        next.setItemMeta(nextMeta);
		
		// Slot 25 now holding a banner means the page is full: it gets the next button, and a
		// fresh page is appended.
		if(last_inv.getItem(25).getType() == Material.valueOf((versionId >= 13 ? "LEGACY_BANNER" : "BANNER"))) {
	
	        last_inv.setItem(26, next);
	        
	        Inventory inv = Bukkit.createInventory(null, 27, Messages.getMessage(Messages.SeldeRia_History_Inventory));
					
			for(int c = 0;c<inv.getSize();c++) {
			
				ItemStack clear = new ItemStack(Material.valueOf((versionId >= 13 ? "LEGACY_STAINED_GLASS_PANE" : "STAINED_GLASS_PANE")), 1, (short) 7);
				ItemMeta meta = clear.getItemMeta();
				meta.setDisplayName(" ");
				clear.setItemMeta(meta);
				
				boolean done = true;
				
				if(inv.getItem(c) == null) {
					inv.setItem(c, clear);
					done = false;
				}
				
				if(done) {
				
					if(inv.getItem(c) != null && inv.getItem(c).getType() == Material.valueOf((versionId >= 13) ? "LEGACY_STAINED_GLASS_PANE" : "STAINED_GLASS_PANE")) {
						inv.setItem(c, clear);
					}
					
				}
				
			}
			
			// The back button on the new page names the page count before the new page is added.
			if(inventorys.size()>1) {
			
				ItemStack back = new ItemStack(Material.GLOWSTONE_DUST);
		        ItemMeta bmeta = back.getItemMeta();
		        bmeta.setDisplayName(Messages.getMessage(Messages.SeldeRia_History_Site_Back).replace("%site%", String.valueOf(inventorys.size())));
		        back.setItemMeta(bmeta);
		        
		        inv.setItem(18, back);
			}
	        
	        // Stored under the count plus one. For example, with 4 pages the last with room is
	        // page 2; the new page 5 leaves page 3 as the last with room, again two pages below
	        // the count.
	        inventorys.put(inventorys.size()+1, inv);
		}
		
		// When slot 26 of last_inv no longer holds a pane, the highest-numbered page is fetched
		// and, only if it is absent, built with getInventory from index * 27.
		if(last_inv.getItem(26).getType() != Material.valueOf((versionId >= 13) ? "LEGACY_STAINED_GLASS_PANE" : "STAINED_GLASS_PANE")) {
			int amount = index*27;
			
			Inventory inv = inventorys.get(inventorys.size());
						
			if(inv == null) {
				inv = getInventory(amount, inventorys.size());
				last_inv = inv;
			}
		}
		
	}
	
	
	/**
	 * One history entry: the banner, its creator's name and a date string. The constructor sets
	 * the date to the current time as dd.MM.yyyy HH:mm:ss, and loadDefault then overwrites it with
	 * the stored date.
	 */
	public static class BannerInfo {
		
		public String date = "";
		public Banner banner;
		public String player;
		
		public BannerInfo(Banner banner, String player) {
			Date today = new Date();
			SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
			date = format.format(today);
			
			this.banner = banner;
			this.player = player;
		}
		
		public void setDate(String date){
			this.date = date;
		}
		
		public void setPlayer(String player) {
			this.player = player;
		}
		
		public String getPlayer() {
			return player;
		}
		
		public String getDate() {
			return date;
		}
		
		/**
		 * Builds a new banner item on each call. It copies the base color, name and patterns from
		 * the banner's item and appends a creator line and a date line to that item's lore. The
		 * click handler later reads lore lines from items built here.
		 */
		public ItemStack getBanner() {

			BannerMeta original = (BannerMeta) banner.getBanner().getItemMeta();			
			List<String> lore = original.getLore();
			lore.add(Messages.getMessage(Messages.SeldeRia_History_Item_Created).replace("%playername%", player));
			lore.add(Messages.getMessage(Messages.SeldeRia_History_Item_Date).replace("%date%", getDate()));
			
			ItemStack item = new ItemStack(Material.valueOf((versionId >= 13 ? "LEGACY_BANNER" : "BANNER")));
			
			BannerMeta meta = (BannerMeta) item.getItemMeta();
			meta.setBaseColor(original.getBaseColor());
			
			meta.setDisplayName(original.getDisplayName());
			meta.setLore(lore);
			
			meta.setPatterns(original.getPatterns());
			
			item.setItemMeta(meta);				
			
			return item;
		}
	}	
	
	/**
	 * Opens page 1 for a player holding selderia.bannerhistory. A non-player sender, another
	 * command or a missing permission returns false.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		if(!(sender instanceof Player)) {
			return false;
		}
		
		Player p = (Player) sender;
		
		if(cmd.getName().equalsIgnoreCase("bannerhistory")) {
			if(p.hasPermission("selderia.bannerhistory")) {
			
				p.openInventory(inventorys.get(1));
				
				return true;
			}
		}
				
		return false;
	}
	
	@EventHandler
	public void click_next_site(InventoryClickEvent e) {
		
		if(e.getInventory() != null && e.getView() != null && e.getView().getTitle().equalsIgnoreCase(Messages.getMessage(Messages.SeldeRia_History_Item_Inventory))) {
			
			Player p = (Player) e.getWhoClicked();
			
			if(e.getClickedInventory() != null && e.getClickedInventory().equals(p.getInventory())) return;
			
			e.setCancelled(true);
			
		    if(e.getCurrentItem() != null) {
		    	
		    	// Clicking the banner in the detail view renames it with the Item_Banner format
		    	// and adds it to the player's inventory. If any part did not fit, the
		    	// full-inventory message is sent instead of the added message; the view closes
		    	// either way.
		    	if(e.getCurrentItem().getType() == Material.valueOf((versionId >= 13 ? "LEGACY_BANNER" : "BANNER"))) {
		    				    		
		    		ItemMeta md = e.getCurrentItem().getItemMeta();
		    					    			    		
		    		md.setDisplayName(Messages.getMessage(Messages.SeldeRia_History_Item_Banner).replace("%itemname%", md.getDisplayName()));
		    		e.getCurrentItem().setItemMeta(md);
		    		
		    		HashMap<Integer, ItemStack> leftItems = p.getInventory().addItem(e.getCurrentItem());		    		
		    		
		    		if(leftItems.isEmpty()) {
		    			p.sendMessage(Messages.getMessage(Messages.SeldeRia_History_Item_Added));
		    		}else {
		    			p.sendMessage(BannerConfig.getInventoryFull());
		    		}
		    		
		    		p.closeInventory();
		    	}
		    	
		    	// Slot 8 of the detail view is the iron door. Its first lore line holds the page
		    	// to return to, and readDigits extracts the number.
		    	if(e.getClickedInventory() != null) {
		    		if(e.getClickedInventory().getSize() == 9) {
		    			if(e.getSlot() == 8) {
		    					    				    			
		    				 String site = e.getCurrentItem().getItemMeta().getLore().get(0);
		    				 site = ChatColor.stripColor(site);
		    				 site = readDigits(site);
		    				 
		    				 p.openInventory(inventorys.get(Integer.valueOf(site)));
		    			}
		    		}
		    	}
		    	
		    }
		    
		}
		
		if(e.getInventory() != null && e.getView() != null && e.getView().getTitle().equalsIgnoreCase(Messages.getMessage(Messages.SeldeRia_History_Inventory))) {			
			
			Player p = (Player) e.getWhoClicked();
			
			if(e.getClickedInventory() != null && e.getClickedInventory().equals(p.getInventory())) return;
			
			e.setCancelled(true);
			
			// A player with selderia.bannerhistory.click who clicks a banner on a page gets the
			// detail view: an info book at slot 0, the banner at 1 and a door back at 8, with
			// filler panes elsewhere.
			if(p.hasPermission("selderia.bannerhistory.click") && e.getCurrentItem() != null && e.getCurrentItem().getType() == Material.valueOf((versionId >= 13 ? "LEGACY_BANNER" : "BANNER"))) {
				
				Inventory inv = Bukkit.createInventory(null, 9, Messages.getMessage(Messages.SeldeRia_History_Item_Inventory));
				
				ItemStack clear = new ItemStack(Material.valueOf((versionId >= 13 ? "LEGACY_STAINED_GLASS_PANE" : "STAINED_GLASS_PANE")), 1, (short) 7);
				ItemMeta meta = clear.getItemMeta();
				meta.setDisplayName(" ");
				clear.setItemMeta(meta);
			
				for(int i = 0;i<inv.getSize();i++) {		
					inv.setItem(i, clear);
				}
				
				ItemStack bannerinfo = new ItemStack(Material.BOOK);
				ItemMeta m = bannerinfo.getItemMeta();
				
				m.setDisplayName(Messages.getMessage(Messages.SeldeRia_History_Item_Banner_Information));
				// The book lists the banner's name followed by the first two lore lines of the
				// clicked item.
				m.setLore(Arrays.asList(Messages.getMessage(Messages.SeldeRia_History_Item_Banner_Information_Name).replace("%itemname%", e.getCurrentItem().getItemMeta().getDisplayName()), e.getCurrentItem().getItemMeta().getLore().get(0), e.getCurrentItem().getItemMeta().getLore().get(1)));
				
				bannerinfo.setItemMeta(m);
								
				BannerMeta mc = (BannerMeta) e.getCurrentItem().getItemMeta();
								
				// The banner at slot 1 is a clone with its lore removed, so the copy given out
				// carries no history lines.
				ItemStack banner = e.getCurrentItem().clone();
				
				BannerMeta bannerMeta = (BannerMeta) banner.getItemMeta();
				bannerMeta.setLore(null);
				
				// The name is formatted once, when the banner is clicked here and given.
				bannerMeta.setDisplayName(mc.getDisplayName());
				
				banner.setItemMeta(bannerMeta);
				
				// Page number for the door. The back button at slot 18 names the previous page, so
				// "2" gives page 3. Only when slot 18 is empty is the next button in the last slot
				// read, so "4" gives page 3. In every other case the page is 1.
				int site = 1;
				
				ItemStack last = e.getInventory().getItem(e.getInventory().getSize()-1);
				ItemStack first = e.getInventory().getItem(18);
				
				if(first != null) {
					if(first.getType() == Material.GLOWSTONE_DUST) {
						String s = first.getItemMeta().getDisplayName();
						s = ChatColor.stripColor(s);
						s = readDigits(s);
						
						site = Integer.valueOf(s)+1;
					}
				}else {
					if(last != null) {
						if(last.getType() == Material.REDSTONE) {
							String s = last.getItemMeta().getDisplayName();
							s = ChatColor.stripColor(s);
							s = readDigits(s);
							
							site = Integer.valueOf(s)-1;
						}
					}									
				}
				
				ItemStack back = new ItemStack(Material.IRON_DOOR);
				ItemMeta bm = back.getItemMeta();
				bm.setDisplayName(Messages.getMessage(Messages.SeldeRia_History_Item_Door_Line1));
				bm.setLore(Arrays.asList(Messages.getMessage(Messages.SeldeRia_History_Item_Door_Line2).replace("%site%", String.valueOf(site))));
				
				back.setItemMeta(bm);
				
				inv.setItem(0, bannerinfo);
				inv.setItem(1, banner);
				
				inv.setItem(8, back);
								
				p.openInventory(inv);
				return;
			}
			
			if(p.hasPermission("selderia.bannerhistory") && e.getCurrentItem() != null) {
			
			   // Both buttons name their target page in the display name, and its digits pick the
			   // page to open.
			   if(e.getCurrentItem().getType() == Material.REDSTONE && e.getCurrentItem().hasItemMeta()) {
				   String name = e.getCurrentItem().getItemMeta().getDisplayName();
				   name = ChatColor.stripColor(name);
				   
				   name = readDigits(name);
				   int i = Integer.valueOf(name);
				   
				   Inventory inv = inventorys.get(i);
												
					if(inv == null) {
						// A page not built yet is made under the number shown on the button.
						inv = getInventory(i*27, i);
					}
					
					p.openInventory(inv);
			   }
			   
			   if(e.getCurrentItem().getType() == Material.GLOWSTONE_DUST && e.getCurrentItem().hasItemMeta()) {
				   String name = e.getCurrentItem().getItemMeta().getDisplayName();
				   name = ChatColor.stripColor(name);
				   
				   name = readDigits(name);
				   int i = Integer.valueOf(name);
				   
				   Inventory inv = inventorys.get(i);
								
					if(inv == null) {
						inv = getInventory(i*27, i);
					}
					
					p.openInventory(inv);
			   }
			   
			}
		}
		
	}
	
	/**
	 * Keeps each character that parses as a digit and joins them in order, so "Page 12" gives
	 * "12". A text without digits gives "", on which the callers' Integer.valueOf throws
	 * NumberFormatException.
	 */
	private String readDigits(String value) {
		char[] chars = value.toCharArray();               
		
		String id = "";
		
		for (Character charObj : chars){        
			
			try {
				int i = Integer.parseInt(String.valueOf(charObj));				
				id+=String.valueOf(i);
				
			} catch (Exception e) {}			
			
		}
		
		return id;				
	}
	
}
