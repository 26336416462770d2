// Stands in for RPGItems' Locale: the stand-in server's players all use one locale.
package think.rpgitems.data;

import org.bukkit.entity.Player;

public class Locale {

    public static String getPlayerLocale(Player player) {
        return "en_GB";
    }
}
