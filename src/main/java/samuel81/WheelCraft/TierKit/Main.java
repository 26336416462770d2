/*
 * Plugin entry point that loads kit definitions from Kit.yml and item templates from Items.yml,
 * writes sample entries when either file lacks its top section, and hooks the Vault economy,
 * disabling itself if none is found. A kit has an Icon "id:data", a Name, a Slot, Lore, and
 * numbered Tier sections with a Price and Item entries written as "Source.Name". Player progress
 * lives in per-player YAML files under data-storage/TierKit/Players. Every helper loads that file
 * fresh and saves right after a change, so nothing is cached in memory. Kit builds the shop and
 * openKit builds a kit's contents view; both tag the player in inv, which Handler uses to route
 * clicks.
 */
package samuel81.WheelCraft.TierKit;

import com.shampaggon.crackshot.CSUtility;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

import think.rpgitems.data.Locale;
import think.rpgitems.item.ItemManager;
import think.rpgitems.item.RPGItem;

public class Main extends JavaPlugin {

    /**
     * Player UUID to the kit whose contents view they last opened from the shop; filled by Handler
     * and read when they press a button there.
     */
    public final HashMap<UUID, String> kit = new HashMap<>();
    public final Logger logger = Logger.getLogger("Minecraft");
    public static Main plugin;
    public static RPGItem rpg;
    public static ItemManager itemManager;
    public static Locale locale;
    public static CSUtility CSUtility;
    public static TKUtility tk;
    File kitFile;
    public FileConfiguration GKit;
    File itemsFile;
    public FileConfiguration CI;
    public String prefix = ChatColor.GOLD + "[TierKit] ";
    /**
     * Player UUID to the menu tag ("kit" or "own-kit") that Handler checks on click and removes on
     * close.
     */
    public Map<UUID, String> inv = new HashMap<>();

    public void reloadkit() {
        try {
            // load replaces the in-memory contents with the file; failures such as a missing file
            // on first start are only printed.
            GKit.load(kitFile);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void savekit() {
        try {
            GKit.save(kitFile);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void reloaditem() {
        try {
            CI.load(itemsFile);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void saveitem() {
        try {
            CI.save(itemsFile);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onEnable() {
        // The order below matters: Handler and the utilities are created first, then the config
        // objects exist before setupItem and setupKit reload and fill them.
        logger.info("[TierKit] Has Been Enabled!");
        new Handler(this);
        tk = new TKUtility(this);
        CSUtility = new CSUtility();
        kitFile = new File(getDataFolder(), "Kit.yml");
        GKit = YamlConfiguration.loadConfiguration(kitFile);
        itemsFile = new File(getDataFolder(), "Items.yml");
        CI = YamlConfiguration.loadConfiguration(itemsFile);
        setupItem();
        setupKit();
        savekit();
        saveitem();
        // If no provider is found the plugin disables itself, but Handler is already registered by
        // then.
        if (!setupEconomy()) {
            getLogger().severe(String.format("[%s] - Disabled due to no Vault dependency found!", getDescription().getName()));
            getServer().getPluginManager().disablePlugin(this);
        }
    }

    /**
     * Fails when Vault isn't installed, when no economy service is registered, or when the
     * registration has no provider; only the last check sets econ.
     */
    private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        if (econ != null) {
            return true;
        }
        return false;
    }
    /**
     * Shared with Handler for withdrawals; stays null until setupEconomy finds a provider.
     */
    public static Economy econ = null;

    public void Kit(Player player) {
        Inventory inv = Bukkit.createInventory(null, 54, ChatColor.GOLD + "Kit");
        for (String kitName : GKit.getConfigurationSection("Kit.").getKeys(false)) {
            String iconString = GKit.getString("Kit." + kitName + ".Icon");
            // The Icon "276:0" gives material id 276 and data value 0 for the stack.
            String[] parts = iconString.split(":");
            ItemStack icon = new ItemStack(Material.getMaterial(Integer.parseInt(parts[0])), 1, (short) Integer.parseInt(parts[1]));
            ItemMeta meta = icon.getItemMeta();
            String name = ChatColor.translateAlternateColorCodes('&', GKit.getString("Kit." + kitName + ".Name"));
            List<String> lore = new ArrayList<>();
            for (String loreLine : GKit.getStringList("Kit." + kitName + ".Lore")) {
                lore.add(ChatColor.translateAlternateColorCodes('&', loreLine));
            }
            lore.add("");
            // For a kit the player hasn't bought, currentLevel returns 1, so the shown price is
            // Tier.1.Price, the same amount Handler withdraws.
            int Lvl = currentLevel(player, kitName);
            // Status lines go after a blank lore line: the price if not bought, otherwise "BUYED",
            // plus "EQUIPPED" when it matches the player's Equipped value.
            if (!buyed(player, kitName)) {
                lore.add(ChatColor.GRAY + "Price: " + GKit.getInt("Kit." + kitName + ".Tier." + Lvl + ".Price"));
            } else if (buyed(player, kitName) && kitName.equalsIgnoreCase(Equipped(player))) {
                lore.add(ChatColor.GRAY.toString() + ChatColor.BOLD + "BUYED");
                lore.add(ChatColor.GRAY.toString() + ChatColor.BOLD + "EQUIPPED");
            } else if (buyed(player, kitName) && !kitName.equalsIgnoreCase(Equipped(player))) {
                lore.add(ChatColor.GRAY.toString() + ChatColor.BOLD + "BUYED");
            }
            meta.setLore(lore);
            meta.setDisplayName(name);
            icon.setItemMeta(meta);
            // Slot comes straight from config and must fit the 54-slot menu (0 to 53).
            int slot = GKit.getInt("Kit." + kitName + ".Slot");
            inv.setItem(slot, icon);
            player.openInventory(inv);
            // The tag is stored after opening because Handler clears it whenever the player closes
            // a tagged inventory.
            this.inv.put(player.getUniqueId(), "kit");
        }
    }

    public void openKit(Player player, String kitName) {
        int Lvl = currentLevel(player, kitName);
        Inventory inv = Bukkit.createInventory(null, 54, ChatColor.GOLD + kitName + " kit level " + Lvl + " content(s)");
        // The view shows the player's current level; each Item entry inside that tier is placed at
        // its own Slot.
        for (String item : GKit.getConfigurationSection("Kit." + kitName + ".Tier." + Lvl + ".Item").getKeys(false)) {
            String im = GKit.getString("Kit." + kitName + ".Tier." + Lvl + ".Item." + item + ".Item");
            // Split on a regex-escaped dot: "Item.Warrior" takes an Items.yml template,
            // "RPGItem.Test" takes an RPGItems item by lowercased name, and "CrackShot.Turret"
            // takes a CrackShot weapon; other prefixes are ignored.
            String itm[] = im.split("\\.");
            if (itm[0].equalsIgnoreCase("Item")) {
                ItemStack i = Items(itm[1]);
                int slot = GKit.getInt("Kit." + kitName + ".Tier." + Lvl + ".Item." + item + ".Slot");
                inv.setItem(slot, i);
            } else if (itm[0].equalsIgnoreCase("RPGItem")) {
                try {
                    RPGItem rpg = ItemManager.getItemByName(itm[1].toLowerCase());
                    int slot = GKit.getInt("Kit." + kitName + ".Tier." + Lvl + ".Item." + item + ".Slot");
                    inv.setItem(slot, rpg.toItemStack(Locale.getPlayerLocale(player)));
                } catch (Exception e) {
                    player.sendMessage(ChatColor.RED + "[ERROR] An error has occured, please contact your server administrator!");
                    player.sendMessage(ChatColor.RED + "[ERROR] There's no RPGItem named " + itm[1]);
                    e.printStackTrace();
                }
            } else if (itm[0].equalsIgnoreCase("CrackShot")) {
                try {
                    int slot = GKit.getInt("Kit." + kitName + ".Tier." + Lvl + ".Item." + item + ".Slot");
                    inv.setItem(slot, CSUtility.generateWeapon(itm[1]));
                } catch (Exception e) {
                    player.sendMessage(ChatColor.RED + "[ERROR] An error has occured, please contact your server administrator!");
                    player.sendMessage(ChatColor.RED + "[ERROR] There's no Gun named " + itm[1]);
                    e.printStackTrace();
                }
            }
        }
        int nextLvl = currentLevel(player, kitName) + 1;
        int nextLvlCost = levelCost(kitName, nextLvl);
        ItemStack u = new ItemStack(Material.EMPTY_MAP);
        ItemMeta umeta = u.getItemMeta();
        List<String> ulore = new ArrayList<>();
        ulore.add("");
        // maxLevel counts tier keys, so with the four default tiers Upgrade appears at levels 1 to
        // 3 and "Max Level" at level 4.
        if (Lvl < maxLevel(kitName)) {
            umeta.setDisplayName(ChatColor.GOLD.toString() + ChatColor.BOLD + "Upgrade");
            ulore.add(ChatColor.GRAY + "Upgrade Price: " + nextLvlCost);
            ulore.add(ChatColor.GRAY + "Next Level: " + nextLvl);
        } else {
            umeta.setDisplayName(ChatColor.GOLD.toString() + ChatColor.BOLD + "Max Level");
        }
        umeta.setLore(ulore);
        u.setItemMeta(umeta);
        // Slots 53 and 52 hold the buttons whose display names Handler matches, so kit items
        // placed in these slots get overwritten.
        inv.setItem(53, u);
        // Equipped may be null for a player who never equipped anything; the check then shows
        // Equip.
        String eq = Equipped(player);
        ItemStack e = new ItemStack(Material.PAPER);
        ItemMeta emeta = e.getItemMeta();
        if (!kitName.equalsIgnoreCase(eq)) {
            emeta.setDisplayName(ChatColor.GOLD.toString() + ChatColor.BOLD + "Equip");
        } else if (kitName.equalsIgnoreCase(eq)) {
            emeta.setDisplayName(ChatColor.GOLD.toString() + ChatColor.BOLD + "Un-equip");
        }
        e.setItemMeta(emeta);
        inv.setItem(52, e);
        player.openInventory(inv);
        this.inv.put(player.getUniqueId(), "own-kit");

    }

    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        // Both the full label and the "tk" label are accepted; the sender is cast to Player for
        // both subcommands.
        if (commandLabel.equalsIgnoreCase("TierKit") || commandLabel.equalsIgnoreCase("tk")) {
            if (args.length == 0) {
                sender.sendMessage(ChatColor.GOLD + "/TierKit open || To open kit GUI");
                sender.sendMessage(ChatColor.GOLD + "/TierKit get || To get your current kit");
            }
            if (args.length == 1) {
                if (args[0].equalsIgnoreCase("open")) {
                    Kit((Player) sender);
                } else if (args[0].equalsIgnoreCase("get")) {
                    tk.giveKit((Player) sender);
                }
            }
        }
        // Returning false makes Bukkit treat every call as unhandled and show the command's usage
        // text.
        return false;
    }

    public void setupItem() {
        reloaditem();
        // Sample items are written only when the Items section is absent, so existing admin
        // entries are never overwritten.
        CI.addDefault("Items", null);
        if (CI.getConfigurationSection("Items") == null) {
            // Item strings are "id:data:name", e.g. "272:0:&6Warrior Sword"; Enchantment entries
            // are "id:level", as in "1:0".
            CI.set("Items.Warrior.Item", "272:0:&6Warrior Sword");
            List<String> warriorLore = CI.getStringList("Items.Warrior.Lore");
            warriorLore.add("&6Click To Choose Warrior Items");
            CI.set("Items.Warrior.Lore", warriorLore);
            List<String> warriorEnchantments = CI.getStringList("Items.Warrior.Enchantment");
            warriorEnchantments.add("1:0");
            CI.set("Items.Warrior.Enchantment", warriorEnchantments);
            CI.set("Items.Archer.Item", "272:0:&6Archer Sword");
            List<String> archerLore = CI.getStringList("Items.Archer.Lore");
            archerLore.add("&6Click To Choose Archer Items");
            CI.set("Items.Archer.Lore", archerLore);
        }
        saveitem();
    }

    public void setupKit() {
        reloadkit();
        // Sample kits are written only when the Kit section is absent; the Warrior sample covers
        // all three item sources across four tiers.
        GKit.addDefault("Kit", null);
        if (GKit.getConfigurationSection("Kit") == null) {
            GKit.set("Kit.Warrior.Icon", "276:0");
            GKit.set("Kit.Warrior.Name", "&6Warrior Kit");
            GKit.set("Kit.Warrior.Slot", 0);
            List<String> wl = GKit.getStringList("Kit.Warrior.Lore");
            wl.add("&6Click To Choose Warrior Kit");
            GKit.set("Kit.Warrior.Lore", wl);
            GKit.set("Kit.Warrior.Tier.1.Price", 10);
            GKit.set("Kit.Warrior.Tier.2.Price", 20);
            GKit.set("Kit.Warrior.Tier.3.Price", 100);
            GKit.set("Kit.Warrior.Tier.4.Price", 500);
            GKit.set("Kit.Warrior.Tier.1.Item.Test.Item", "Item.Warrior");
            GKit.set("Kit.Warrior.Tier.1.Item.Test.Slot", 0);
            GKit.set("Kit.Warrior.Tier.2.Item.Test.Item", "Item.Archer");
            GKit.set("Kit.Warrior.Tier.2.Item.Test.Slot", 0);
            GKit.set("Kit.Warrior.Tier.3.Item.Test.Item","RPGItem.Test");
            GKit.set("Kit.Warrior.Tier.3.Item.Test.Slot",5);
            GKit.set("Kit.Warrior.Tier.4.Item.Test.Item","CrackShot.Turret");
            GKit.set("Kit.Warrior.Tier.4.Item.Test.Slot",1);
        }
        savekit();
    }

    /**
     * Builds a stack from an Items.yml entry, e.g. "272:0:&6Warrior Sword" gives material id 272,
     * data 0 and a coloured name.
     */
    public ItemStack Items(String item) {
        String im = CI.getString("Items." + item + ".Item");
        String itm[] = im.split(":");
        ItemStack i = new ItemStack(Material.getMaterial(Integer.parseInt(itm[0])), 1, (short) Integer.parseInt(itm[1]));
        ItemMeta imeta = i.getItemMeta();
        imeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', itm[2]));
        if (CI.getStringList("Items." + item + ".Lore") != null) {
            List<String> ilore = new ArrayList<>();
            for (String lr : CI.getStringList("Items." + item + ".Lore")) {
                ilore.add(ChatColor.translateAlternateColorCodes('&', lr));
            }
            imeta.setLore(ilore);
        }
        i.setItemMeta(imeta);
        // Each "id:level" entry is added with addUnsafeEnchantment, which skips the normal level
        // and item-type limits.
        if (CI.getStringList("Items." + item + ".Enchantment") != null) {
            for (String enc : CI.getStringList("Items." + item + ".Enchantment")) {
                String enchantment[] = enc.split(":");
                i.addUnsafeEnchantment(Enchantment.getById(Integer.parseInt(enchantment[0])), Integer.parseInt(enchantment[1]));
            }
        }
        return i;
    }

    public String Equipped(Player p) {
        File playerdata = new File("data-storage/TierKit/Players", p.getUniqueId() + ".yml");
        FileConfiguration playerCFG = YamlConfiguration.loadConfiguration(playerdata);
        // Returns null when the player has never equipped a kit.
        return playerCFG.getString("Equipped");
    }

    public void Equip(Player p, String kit) {
        File playerdata = new File("data-storage/TierKit/Players", p.getUniqueId() + ".yml");
        FileConfiguration playerCFG = YamlConfiguration.loadConfiguration(playerdata);
        playerCFG.set("Equipped", kit);
        try {
            playerCFG.save(playerdata);
        } catch (IOException e) {
        }
    }

    public int maxLevel(String kit) {
        // Counts the tier keys rather than reading the highest number, so tiers must be numbered 1
        // to N without gaps to match.
        return GKit.getConfigurationSection("Kit." + kit + ".Tier").getKeys(false).size();
    }

    public int currentLevel(Player p, String kit) {
        File playerdata = new File("data-storage/TierKit/Players", p.getUniqueId() + ".yml");
        FileConfiguration playerCFG = YamlConfiguration.loadConfiguration(playerdata);
        // With no recorded Level the kit counts as level 1, which is the case right after buy,
        // since buy writes only the Buyed flag.
        if (playerCFG.contains("Buyed." + kit + ".Level")) {
            return playerCFG.getInt("Buyed." + kit + ".Level");
        }
        return 1;
    }

    public void addLevel(Player p, String kit) {
        File playerdata = new File("data-storage/TierKit/Players", p.getUniqueId() + ".yml");
        FileConfiguration playerCFG = YamlConfiguration.loadConfiguration(playerdata);
        // Example: with no Level stored, currentLevel gives 1, so 2 is written; the next call
        // writes 3.
        int Lvl = currentLevel(p, kit) + 1;
        playerCFG.set("Buyed." + kit + ".Level", Lvl);
        try {
            playerCFG.save(playerdata);
        } catch (IOException e) {
        }
    }

    public int levelCost(String kit, int Lvl) {
        // Config getInt gives 0 for a tier that doesn't exist, e.g. the next level past the last
        // tier.
        return GKit.getInt("Kit." + kit + ".Tier." + Lvl + ".Price");
    }

    public boolean buyed(Player p, String kit) {
        File playerdata = new File("data-storage/TierKit/Players", p.getUniqueId() + ".yml");
        FileConfiguration playerCFG = YamlConfiguration.loadConfiguration(playerdata);
        // True once any key exists under Buyed.<kit>, whether the Buyed flag or a Level.
        return playerCFG.contains("Buyed." + kit);
    }

    public void buy(Player p, String kit) {
        File playerdata = new File("data-storage/TierKit/Players", p.getUniqueId() + ".yml");
        FileConfiguration playerCFG = YamlConfiguration.loadConfiguration(playerdata);
        // Only the flag is written; the level stays implicit at 1 until addLevel stores one.
        playerCFG.set("Buyed." + kit + ".Buyed", true);
        try {
            playerCFG.save(playerdata);
        } catch (IOException e) {
        }
    }
}
