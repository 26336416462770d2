// Stands in for RPGItems' ItemManager: the items are those that the console's rpgitem line made, by lowercased name.
package think.rpgitems.item;

import java.util.HashMap;
import java.util.Map;

public class ItemManager {

    public static final Map<String, RPGItem> items = new HashMap<>();

    public static RPGItem getItemByName(String name) {
        return items.get(name);
    }
}
