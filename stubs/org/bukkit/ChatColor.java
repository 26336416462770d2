// Stands in for the Bukkit API's ChatColor.
package org.bukkit;

public enum ChatColor {
    /**
     * Only five of Bukkit's colours and formats exist in this stub.
     */
    DARK_RED('4'), GOLD('6'), GRAY('7'), RED('c'), BOLD('l');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }

    public static String translateAlternateColorCodes(char alt, String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == alt && "0123456789abcdefklmnor".indexOf(Character.toLowerCase(chars[i + 1])) > -1) {
                chars[i] = '§';
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }

    public static String stripColor(String text) {
        return text.replaceAll("(?i)§[0-9a-fk-or]", "");
    }
}
