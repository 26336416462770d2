// Stands in for the Bukkit API's Inventory; an item added to one is printed on the console.
package org.bukkit.inventory;

import org.bukkit.ChatColor;

public class Inventory {

    private final String title;
    private final ItemStack[] items;

    public Inventory(int size, String title) {
        this.title = title;
        this.items = new ItemStack[size];
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    public void addItem(ItemStack item) {
        // First empty slot only, no stacking; where Bukkit returns leftovers, a full inventory
        // here just loses the item.
        for (int slot = 0; slot < items.length; slot++) {
            if (items[slot] == null) {
                items[slot] = item;
                System.out.println(ChatColor.stripColor(title + " gets " + item));
                return;
            }
        }
    }

    @Override
    public String toString() {
        String text = title;
        for (int slot = 0; slot < items.length; slot++) {
            if (items[slot] != null) {
                text += "\n  slot " + slot + ": " + items[slot];
            }
        }
        return text;
    }
}
