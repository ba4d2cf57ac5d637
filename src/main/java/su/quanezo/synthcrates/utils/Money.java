/*
 * Keeps the Vault economy in a static field. getBalans and take call it directly, so setup() must
 * have found a provider before either one is used.
 */
package su.quanezo.synthcrates.utils;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * Vault economy; setup() runs when Vault is found.
 */
public class Money {

	private static Economy economy;

	public static void setup() {
		RegisteredServiceProvider<Economy> rsp = Bukkit.getServer().getServicesManager().getRegistration(Economy.class);
		// Without a registered provider the field keeps its previous value.
		if (rsp != null) economy = rsp.getProvider();
	}

	public static double getBalans(Player p) {
		return economy.getBalance(p);
	}

	public static void take(Player p, double amount) {
		economy.withdrawPlayer(p, amount);
	}
}
