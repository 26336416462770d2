// Stands in for RPGItems' RPGItem: an item known by its name.
package think.rpgitems.item;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class RPGItem {

    private final String name;

    public RPGItem(String name) {
        this.name = name;
    }

    public ItemStack toItemStack(String locale) {
        ItemStack item = new ItemStack(Material.DIAMOND_SWORD);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        return item;
    }
}
