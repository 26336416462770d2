// Stands in for the Bukkit API's Material, with Minecraft 1.8 ids.
package org.bukkit;

public enum Material {
    STONE_SWORD(272), DIAMOND_SWORD(276), PAPER(339), EMPTY_MAP(395);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public static Material getMaterial(int id) {
        for (Material material : values()) {
            if (material.id == id) {
                return material;
            }
        }
        return null;
    }
}
