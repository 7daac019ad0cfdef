/*
 * Gives callers a static shortcut that opens the default menu for a player.
 */
package BrivoTra;

import SeldeRia.BuilderManager;

import org.bukkit.entity.Player;

public class BrivoTra_2 {

	public static void openMenu(Player p) {
		BuilderManager.DefaultMenu(p);
	}
	
}
