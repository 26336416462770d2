// Stands in for the Bukkit API's Enchantment, with Minecraft 1.8 ids.
package org.bukkit.enchantments;

public enum Enchantment {
    PROTECTION_FIRE(1);

    private final int id;

    Enchantment(int id) {
        this.id = id;
    }

    public static Enchantment getById(int id) {
        for (Enchantment enchantment : values()) {
            if (enchantment.id == id) {
                return enchantment;
            }
        }
        return null;
    }
}
