// Stand-in for the Vault economy API, written from what this plug-in calls; not the real API (see README).
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {

	double getBalance(OfflinePlayer player);

	EconomyResponse withdrawPlayer(OfflinePlayer player, double amount);

}
