// Stands in for the Bukkit API's Player: what it is sent, shown and played is printed on the console.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;

public class Player implements CommandSender {

    private final Server server;
    private final String name;
    private final Inventory inventory;
    private Inventory open;

    public Player(Server server, String name) {
        this.server = server;
        this.name = name;
        this.inventory = new Inventory(36, name);
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println(ChatColor.stripColor(name + ": " + message));
    }

    public void openInventory(Inventory inv) {
        closeInventory();
        open = inv;
        System.out.println(ChatColor.stripColor(name + " sees " + inv));
    }

    public void closeInventory() {
        if (open != null) {
            open = null;
            server.callEvent(new InventoryCloseEvent(this));
        }
    }

    /**
     * Does nothing here; Bukkit resends the inventory to the player's client.
     */
    public void updateInventory() {
    }

    public Inventory getInventory() {
        return inventory;
    }

    public World getWorld() {
        // A fresh world on each call here, not the one the player is in.
        return new World();
    }

    public Location getLocation() {
        return new Location();
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        System.out.println(name + " hears " + sound);
    }

    public void click(int slot) {
        server.callEvent(new InventoryClickEvent(this, (open != null ? open : inventory).getItem(slot)));
    }
}
