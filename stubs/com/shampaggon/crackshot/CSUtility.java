// Stands in for CrackShot's CSUtility: the weapons are those that the console's gun line made.
package com.shampaggon.crackshot;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CSUtility {

    public static final Set<String> weapons = new HashSet<>();

    public ItemStack generateWeapon(String name) {
        if (!weapons.contains(name)) {
            throw new IllegalArgumentException("No weapon named " + name);
        }
        // Always a stone sword named after the weapon here; CrackShot builds it from the weapon's
        // configuration.
        ItemStack weapon = new ItemStack(Material.STONE_SWORD);
        ItemMeta meta = weapon.getItemMeta();
        meta.setDisplayName(name);
        weapon.setItemMeta(meta);
        return weapon;
    }

    public void giveWeapon(Player player, String name, int amount) {
        for (int i = 0; i < amount; i++) {
            player.getInventory().addItem(generateWeapon(name));
        }
    }
}
