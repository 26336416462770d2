// The stand-in server's console: starts it with Vault and its economy, loads TierKit, then acts out each line of standard input.
package console;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import com.shampaggon.crackshot.CSUtility;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import think.rpgitems.item.ItemManager;
import think.rpgitems.item.RPGItem;

public class Console {

    public static Server start() throws ReflectiveOperationException {
        Server server = new Server();
        JavaPlugin vault = new JavaPlugin();
        vault.init(server, "Vault");
        vault.enabled = true;
        server.plugins.put("Vault", vault);
        server.services.put(Economy.class, new Economy());
        server.load();
        return server;
    }

    public static void run(Server server, String line) {
        String[] words = line.trim().split(" +");
        Player player = server.players.get(words[0]);
        if (words.length == 2 && words[0].equals("join")) {
            server.join(words[1]);
        } else if (words.length == 3 && words[0].equals("money")) {
            Economy economy = (Economy) server.services.get(Economy.class);
            System.out.println(words[1] + " has " + economy.balances.merge(words[1], Double.valueOf(words[2]), Double::sum));
        } else if (words.length == 2 && words[0].equals("rpgitem")) {
            ItemManager.items.put(words[1].toLowerCase(), new RPGItem(words[1]));
        } else if (words.length == 2 && words[0].equals("gun")) {
            CSUtility.weapons.add(words[1]);
        } else if (player == null) {
            System.out.println(words.length > 1 ? words[0] + " has not joined" : "Unknown line: " + line);
        } else if (words[1].startsWith("/")) {
            server.dispatchCommand(player, line.substring(line.indexOf('/') + 1));
        } else if (words.length == 3 && words[1].equals("click")) {
            player.click(Integer.parseInt(words[2]));
        } else if (words.length == 2 && words[1].equals("close")) {
            player.closeInventory();
        } else {
            System.out.println("Unknown line: " + line);
        }
    }

    public static void main(String[] args) throws Exception {
        Server server = start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                run(server, line);
            } catch (RuntimeException e) {
                System.out.println("Unknown line: " + line + " (" + e + ")");
            }
        }
    }
}
