// Stand-in for the Vault economy API, written from what this plug-in calls; not the real API (see README).
package net.milkbowl.vault.economy;

public class EconomyResponse {

	public final double amount;
	public final double balance;

	public EconomyResponse(double amount, double balance) {
		this.amount = amount;
		this.balance = balance;
	}

}
