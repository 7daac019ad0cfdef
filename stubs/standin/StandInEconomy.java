// Part of the stand-in server (see README): not the real game server or API.
package standin;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.OfflinePlayer;

/**
 * The economy that the Vault stand-in provides: balances in memory, 0 to begin with, changed only
 * by a withdrawal or by the console's money line.
 */
public class StandInEconomy implements Economy {

	private final Map<String, Double> balances = new HashMap<>();

	public void setBalance(String name, double amount) {
		balances.put(name, amount);
	}

	@Override
	public double getBalance(OfflinePlayer player) {
		return balances.getOrDefault(player.getName(), 0.0);
	}

	@Override
	public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
		setBalance(player.getName(), getBalance(player) - amount);
		return new EconomyResponse(amount, getBalance(player));
	}

}
