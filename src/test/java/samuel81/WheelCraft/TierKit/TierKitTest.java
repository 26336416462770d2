/*
 * Drives the TierKit plugin end to end through console lines and checks what it prints, charges
 * and saves. Before each test, start deletes the plugins and data-storage folders, empties the
 * static RPGItem and gun registries, captures standard output and starts a fresh server with Vault
 * and an economy; restore releases the output again. Tests send lines through run, which returns
 * only what those lines printed, and read state back through balance and playerData. A click lands
 * on the inventory the player last opened, so the menu is reopened before each click sequence.
 */
package samuel81.WheelCraft.TierKit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.shampaggon.crackshot.CSUtility;

import console.Console;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import think.rpgitems.item.ItemManager;

public class TierKitTest {

    /**
     * The logger named TierKit; the test without Vault attaches a handler to it to read what the
     * plugin logs while loading.
     */
    private static final Logger LOG = Logger.getLogger("TierKit");
    /**
     * Receives all standard output once start redirects it; run resets it so each call sees only
     * the output of its own lines.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Captured when JUnit builds the test object, before start redirects System.out, so restore
     * can put the real stream back.
     */
    private final PrintStream console = System.out;
    private Server server;

    @Before
    public void start() throws Exception {
        for (String folder : new String[] {"plugins", "data-storage"}) {
            if (new File(folder).exists()) {
                // Reverse order lists each file before the folder holding it, so every folder is
                // empty by the time File.delete reaches it; in plain order those deletions would
                // fail and old files would survive into the next test.
                Files.walk(new File(folder).toPath()).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        // These registries are static and filled by the rpgitem and gun lines, so entries made in
        // one test would otherwise reach the next.
        ItemManager.items.clear();
        CSUtility.weapons.clear();
        // Redirected before the server starts so that messages printed while enabling are
        // captured; autoflush pushes each println into out at once.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        server = Console.start();
    }

    @After
    public void restore() {
        System.setOut(console);
    }

    private String run(String... lines) {
        out.reset();
        for (String line : lines) {
            Console.run(server, line);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Gives the money, then clicks slot 0 on two fresh openings of the menu: in these tests the
     * first click buys the Warrior kit at its tier-one price and the second shows its contents, so
     * buyAndView(10) ends with a balance of 0.
     */
    private String buyAndView(int money) {
        return run("join Steve", "money Steve " + money, "Steve /tk open", "Steve click 0", "Steve /tk open", "Steve click 0");
    }

    private Path playerFile() {
        // The file is named after Steve's UUID, which Player derives from the name alone, so the
        // path is the same in every test.
        return new File("data-storage/TierKit/Players", server.players.get("Steve").getUniqueId() + ".yml").toPath();
    }

    private String playerData() throws IOException {
        // Files.readAllBytes throws NoSuchFileException until Steve has joined, since joining is
        // what creates the file.
        return new String(Files.readAllBytes(playerFile()), StandardCharsets.UTF_8);
    }

    private double balance() {
        // Unboxing throws a NullPointerException if no money line ever gave Steve a balance.
        return Main.econ.balances.get("Steve");
    }

    @Test
    public void enablingWritesTheDefaultsFindsTheEconomyAndKeepsAnAdminsEdits() throws Exception {
        File kitFile = new File("plugins/TierKit/Kit.yml");
        File itemsFile = new File("plugins/TierKit/Items.yml");
        FileConfiguration kit = YamlConfiguration.loadConfiguration(kitFile);
        FileConfiguration items = YamlConfiguration.loadConfiguration(itemsFile);
        assertEquals(4, kit.getConfigurationSection("Kit.Warrior.Tier").getKeys(false).size());
        assertEquals(new HashSet<>(Arrays.asList("Warrior", "Archer")), items.getConfigurationSection("Items").getKeys(false));
        // assertSame shows the plugin holds the very Economy object that Console.start registered,
        // not a copy of it.
        assertSame(server.services.get(Economy.class), Main.econ);

        // Tier one drops from its default price of 10 to 7 before a second start; a purchase that
        // leaves 7 minus 7 = 0 proves enabling kept these edits instead of rewriting the defaults.
        kit.set("Kit.Warrior.Tier.1.Price", 7);
        kit.save(kitFile);
        // Items take id:data:name; 276 gives DIAMOND_SWORD, and the &6 colour code disappears from
        // the printed name.
        items.set("Items.Warrior.Item", "276:0:&6Knight Sword");
        items.save(itemsFile);
        server = Console.start();
        String shown = buyAndView(7);
        assertTrue(shown.contains("[Click To Choose Warrior Kit, , Price: 7]"));
        assertTrue(shown.contains("slot 0: DIAMOND_SWORD \"Knight Sword\""));
        assertEquals(0, balance(), 0);
    }

    @Test
    public void withoutVaultTierKitDisablesItself() throws Exception {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        StreamHandler handler = new StreamHandler(log, new SimpleFormatter());
        LOG.addHandler(handler);
        server = new Server();
        server.load();
        // StreamHandler buffers its output, so nothing reaches log until this flush.
        handler.flush();
        assertTrue(log.toString().contains("[TierKit] - Disabled due to no Vault dependency found!"));
        // With the plugin not enabled, the server answers its command as unknown.
        assertTrue(run("join Steve", "Steve /tk").contains("Unknown command"));
    }

    @Test
    public void joiningMakesThePlayersFile() {
        run("join Steve");
        assertTrue(playerFile().toFile().exists());
    }

    @Test
    public void tierKitAloneSendsTheHelp() {
        String help = "Steve: /TierKit open || To open kit GUI\nSteve: /TierKit get || To get your current kit\n";
        // Commands are matched without regard to case and the tk alias reaches the same handler,
        // so the help appears once per line.
        assertEquals(help + help, run("join Steve", "Steve /tierkit", "Steve /tk"));
    }

    @Test
    public void buyingTakesTheTierOnePriceAndRecordsIt() throws Exception {
        String shown = run("join Steve", "money Steve 15", "Steve /tk open", "Steve click 0");
        assertTrue(shown.contains("Steve sees Kit\n  slot 0: DIAMOND_SWORD \"Warrior Kit\" [Click To Choose Warrior Kit, , Price: 10]"));
        assertTrue(shown.contains("Steve: [TierKit] You has been buyed Warrior kit!"));
        assertEquals(5, balance(), 0);
        assertTrue(playerData().contains("Buyed:\n  Warrior:\n    Buyed: true"));
        assertTrue(run("Steve /tk open").contains("[Click To Choose Warrior Kit, , BUYED]\n"));
    }

    @Test
    public void buyingWithoutEnoughMoneyTakesAndRecordsNothing() throws Exception {
        assertTrue(run("join Steve", "money Steve 9", "Steve /tk open", "Steve click 0").contains("Steve: Not enough money!"));
        assertEquals(9, balance(), 0);
        // Joining creates the file empty, and a refused purchase writes nothing to it.
        assertEquals("", playerData());
    }

    @Test
    public void aBoughtKitShowsItsLevelsContents() {
        assertTrue(buyAndView(10).contains("Steve sees Warrior kit level 1 content(s)\n"
                + "  slot 0: STONE_SWORD \"Warrior Sword\" [Click To Choose Warrior Items] {PROTECTION_FIRE=0}\n"
                + "  slot 52: PAPER \"Equip\"\n"
                + "  slot 53: EMPTY_MAP \"Upgrade\" [, Upgrade Price: 20, Next Level: 2]\n"));
    }

    @Test
    public void rpgItemsAndGunsShowAndAreGivenOnceTheyExist() throws Exception {
        run("join Steve");
        // Writing the file directly sets level 3 without paying; the missing-item message lasts
        // only until the rpgitem line registers Test.
        Files.write(playerFile(), "Equipped: Warrior\nBuyed:\n  Warrior:\n    Level: 3\n".getBytes(StandardCharsets.UTF_8));
        assertTrue(run("Steve /tk open", "Steve click 0").contains("There's no RPGItem named Test"));
        assertTrue(run("Steve /tk get").contains("There's no RPGItem named Test"));
        assertTrue(run("rpgitem Test", "Steve /tk open", "Steve click 0").contains("slot 5: DIAMOND_SWORD \"Test\""));
        assertTrue(run("Steve /tk get").contains("Steve gets DIAMOND_SWORD \"Test\""));

        Files.write(playerFile(), "Equipped: Warrior\nBuyed:\n  Warrior:\n    Level: 4\n".getBytes(StandardCharsets.UTF_8));
        // Level 4, the highest of the four tiers, adds the gun Turret, so the upgrade slot turns
        // into Max Level.
        assertTrue(run("Steve /tk open", "Steve click 0").contains("There's no Gun named Turret"));
        assertTrue(run("Steve /tk get").contains("There's no Gun named Turret"));
        String shown = run("gun Turret", "Steve /tk open", "Steve click 0");
        assertTrue(shown.contains("slot 1: STONE_SWORD \"Turret\""));
        assertTrue(shown.contains("slot 53: EMPTY_MAP \"Max Level\""));
        assertTrue(run("Steve /tk get").contains("Steve gets STONE_SWORD \"Turret\""));
    }

    @Test
    public void upgradingTakesTheNextLevelsPriceOnlyWhenItIsCovered() throws Exception {
        // 29 less the kit's 10 leaves 19, one short of level 2's price of 20, so the click is
        // refused and no Level key is written.
        buyAndView(29);
        assertTrue(run("Steve click 53").contains("Steve: Not enough money!"));
        assertEquals(19, balance(), 0);
        assertFalse(playerData().contains("Level"));

        // One more makes exactly 20; the menu is reopened and the kit clicked so that slot 53 is
        // again the upgrade button of the contents view.
        assertTrue(run("money Steve 1", "Steve /tk open", "Steve click 0", "Steve click 53").contains("You has been upgraded Warrior kit to level 2!"));
        assertEquals(0, balance(), 0);
        assertTrue(run("Steve /tk open", "Steve click 0").contains("Steve sees Warrior kit level 2 content(s)"));
    }

    @Test
    public void equippingAndUnEquippingAreRecorded() throws Exception {
        buyAndView(10);
        assertTrue(run("Steve click 52").contains("Steve: You has been equipped Warrior!\nsound ORB_PICKUP"));
        assertTrue(playerData().contains("Equipped: Warrior"));
        String shown = run("Steve /tk open", "Steve click 0");
        assertTrue(shown.contains("[Click To Choose Warrior Kit, , BUYED, EQUIPPED]"));
        assertTrue(shown.contains("slot 52: PAPER \"Un-equip\""));
        assertTrue(run("Steve click 52").contains("Steve: You has been un-equipped Warrior!\nsound ORB_PICKUP"));
        // The text null is quoted on saving so that it reads back as a string rather than a YAML
        // null.
        assertTrue(playerData().contains("Equipped: 'null'"));
    }

    @Test
    public void getGivesTheEquippedKitsItems() {
        buyAndView(10);
        // Buying alone is not enough; get needs an equipped kit.
        assertEquals("Steve: YOU MUST EQUIP KIT TO GET THE CONTENTS\n", run("Steve /tk get"));
        run("Steve click 52");
        assertEquals("Steve gets STONE_SWORD \"Warrior Sword\" [Click To Choose Warrior Items] {PROTECTION_FIRE=0}\n", run("Steve /tk get"));
    }

    @Test
    public void closingForgetsTheOpenInventory() {
        run("join Steve", "Steve /tk open");
        // Closing fires InventoryCloseEvent; the plugin answers with BAT_TAKEOFF, and inv must be
        // empty afterwards.
        assertEquals("Steve hears BAT_TAKEOFF\n", run("Steve close"));
        assertTrue(((Main) server.getPlugin("TierKit")).inv.isEmpty());
    }
}
