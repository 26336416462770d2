// Stands in for the economy that Vault hands on: a balance for each player name, 0 at first.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

public class Economy {

    public final Map<String, Double> balances = new HashMap<>();

    public EconomyResponse withdrawPlayer(String playerName, double amount) {
        double balance = balances.getOrDefault(playerName, 0.0);
        if (balance < amount) {
            return new EconomyResponse(false);
        }
        balances.put(playerName, balance - amount);
        return new EconomyResponse(true);
    }
}
