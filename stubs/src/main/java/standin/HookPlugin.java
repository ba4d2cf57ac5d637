// Stand-in plug-ins named Vault, Citizens and HolographicDisplays (stubs/: not the real ones).
// The one named Vault registers itself as the Economy, with balances kept in memory.
package standin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.economy.EconomyResponse.ResponseType;

import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

public class HookPlugin extends JavaPlugin implements Economy {

	private final Map<UUID, Double> balances = new HashMap<>();

	@Override
	public void onEnable() {
		if (getName().equals("Vault")) {
			getServer().getServicesManager().register(Economy.class, this, this, ServicePriority.Normal);
		}
	}

	@Override
	public double getBalance(OfflinePlayer player) {
		return this.balances.getOrDefault(player.getUniqueId(), 0.0);
	}

	@Override
	public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
		double balance = getBalance(player);
		if (balance < amount) return new EconomyResponse(0, balance, ResponseType.FAILURE, "Insufficient funds");
		return depositPlayer(player, -amount);
	}

	@Override
	public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
		this.balances.put(player.getUniqueId(), getBalance(player) + amount);
		return new EconomyResponse(amount, getBalance(player), ResponseType.SUCCESS, null);
	}
}
