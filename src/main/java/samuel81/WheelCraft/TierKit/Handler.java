/*
 * Handles clicks in the two kit menus that Main opens, telling them apart by the tag Main stores
 * for each player in plugin.inv: "kit" for the shop and "own-kit" for one kit's contents. A shop
 * click is matched to a kit by display name. An owned kit opens its contents view; otherwise the
 * tier 1 price is withdrawn through Vault and the kit is recorded as bought. In the contents view,
 * the Upgrade, Equip and Un-equip buttons charge for the next level or change the Equipped value
 * in the player's file. Closing a menu clears the tag, and joining creates the empty per-player
 * file that Main's helpers read and write.
 */
package samuel81.WheelCraft.TierKit;

import java.io.File;
import java.io.IOException;

import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class Handler implements Listener {

    /**
     * Source of the menus, kit config, economy and per-player file helpers that this listener
     * calls into.
     */
    public Main plugin;
    public TKUtility tk;

    /**
     * Registering here means constructing the listener is enough to activate it, which is how
     * Main.onEnable uses it.
     */
    public Handler(Main instance) {
        plugin = instance;
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        Player pl = (Player) event.getWhoClicked();
        // A null current item means nothing was under the cursor, so no menu logic runs.
        if (event.getCurrentItem() != null) {
            // Only players whose tag Main set when opening the shop reach this branch; clicks in
            // any other inventory fall through untouched.
            if (plugin.inv.containsKey(pl.getUniqueId()) && plugin.inv.get(pl.getUniqueId()).equalsIgnoreCase("kit")) {
                for (String kitName : plugin.GKit.getConfigurationSection("Kit.").getKeys(false)) {
                    // The match needs exact equality with the translated Name, e.g. "&6Warrior
                    // Kit" becomes the gold-coloured "Warrior Kit" that Main.Kit set as the icon's
                    // name.
                    if (event.getCurrentItem().hasItemMeta() && event.getCurrentItem().getItemMeta().hasDisplayName() && event.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', plugin.GKit.getString("Kit." + kitName + ".Name")))) {
                        event.setCancelled(true);
                        // Main.Kit adds the bold gray "BUYED" lore line only for kits the player
                        // has bought, so its presence means ownership.
                        if (event.getCurrentItem().getItemMeta().getLore().contains(ChatColor.GRAY.toString() + ChatColor.BOLD + "BUYED")) {
                            pl.closeInventory();
                            pl.updateInventory();
                            pl.getWorld().playSound(pl.getLocation(), Sound.ORB_PICKUP, 1, 1);
                            plugin.openKit(pl, kitName);
                            // Remembers which kit the contents view shows; the own-kit branch
                            // reads this back to know what to upgrade or equip.
                            plugin.kit.put(pl.getUniqueId(), kitName);
                            return;
                        }
                        // Buying charges the tier 1 price, e.g. 10 for the default Warrior kit,
                        // the same price Main.Kit shows to players who don't own it.
                        int price = plugin.levelCost(kitName, 1);
                        pl.updateInventory();
                        // Vault decides whether the player can pay; only a successful withdrawal
                        // leads to the purchase being written to the player's file.
                        EconomyResponse r = Main.econ.withdrawPlayer(pl.getName(), price);
                        if (r.transactionSuccess()) {
                            plugin.buy(pl, kitName);
                            pl.closeInventory();
                            pl.updateInventory();
                            pl.sendMessage(plugin.prefix + "You has been buyed " + kitName + " kit!");
                        } else {
                            pl.closeInventory();
                            pl.updateInventory();
                            pl.sendMessage(ChatColor.DARK_RED + "Not enough money!");
                        }
                    }
                }
            } else if (plugin.inv.containsKey(pl.getUniqueId()) && plugin.inv.get(pl.getUniqueId()).equalsIgnoreCase("own-kit")) {
                event.setCancelled(true);
                pl.updateInventory();
                String k = plugin.kit.get(pl.getUniqueId());
                if (event.getCurrentItem().hasItemMeta() && event.getCurrentItem().getItemMeta().hasDisplayName()) {
                    if (event.getCurrentItem().getItemMeta().getDisplayName().contains(ChatColor.GOLD.toString() + ChatColor.BOLD + "Upgrade")) {
                        // The upgrade costs the next tier's price, e.g. a Warrior kit at level 2
                        // is charged Tier.3.Price, which is 100 in the default config.
                        int Lvl = plugin.currentLevel(pl, k) + 1;
                        int price = plugin.levelCost(k, Lvl);
                        pl.updateInventory();
                        EconomyResponse r = Main.econ.withdrawPlayer(pl.getName(), price);
                        if (r.transactionSuccess()) {
                            plugin.addLevel(pl, k);
                            pl.closeInventory();
                            pl.updateInventory();
                            // currentLevel re-reads the file addLevel just saved, so the message
                            // shows the new level.
                            pl.sendMessage(plugin.prefix + "You has been upgraded " + k + " kit to level " + plugin.currentLevel(pl, k) + "!");
                        } else {
                            pl.closeInventory();
                            pl.updateInventory();
                            pl.sendMessage(ChatColor.DARK_RED + "Not enough money!");
                        }

                    } else if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.GOLD.toString() + ChatColor.BOLD + "Equip")) {
                        plugin.Equip(pl, k);
                        pl.closeInventory();
                        pl.sendMessage(ChatColor.GOLD + "You has been equipped " + k + "!");
                        pl.getWorld().playSound(pl.getLocation(), Sound.ORB_PICKUP, 1, 1);

                    } else if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.GOLD.toString() + ChatColor.BOLD + "Un-equip")) {
                        // Stores the literal string "null", which no kit name matches, so Main.Kit
                        // and openKit treat every kit as not equipped.
                        plugin.Equip(pl, "null");
                        pl.closeInventory();
                        pl.sendMessage(ChatColor.GOLD + "You has been un-equipped " + k + "!");
                        pl.getWorld().playSound(pl.getLocation(), Sound.ORB_PICKUP, 1, 1);
                    }

                }
            }
        }
    }

    @EventHandler
    public void onClose(InventoryCloseEvent e) {
        Player p = (Player) e.getPlayer();
        // Only closes of menus this plugin tagged play the sound; removing the tag stops later
        // clicks in other inventories from being handled as kit clicks.
        if (plugin.inv.containsKey(p.getUniqueId())) {
            plugin.inv.remove(p.getUniqueId());
            p.playSound(p.getLocation(), Sound.BAT_TAKEOFF, 0.7F, 1F);
        }
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        // The path is relative to the server's working directory, not the plugin data folder, and
        // must match the path Main's helpers use.
        File playerdata = new File("data-storage/TierKit/Players", p.getUniqueId() + ".yml");
        if (!playerdata.exists()) {
            // Parent folders are created first because createNewFile fails when the directory is
            // missing; an IOException is swallowed, leaving the player without a file.
            new File("data-storage/TierKit/Players").mkdirs();
            try {
                playerdata.createNewFile();
            } catch (IOException e1) {
            }
        }
    }
}
