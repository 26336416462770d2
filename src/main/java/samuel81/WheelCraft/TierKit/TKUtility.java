/*
 * Gives a player the items of their equipped kit's current tier. The kit name and level come from
 * the plugin, and each child of that tier's Item section in the GKit config is handed out
 * according to its type prefix. A failed RPGItem or CrackShot entry is reported and skipped; any
 * other exception stops the loop and asks the player to equip a kit.
 */
package samuel81.WheelCraft.TierKit;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import think.rpgitems.item.RPGItem;

public class TKUtility
{
	public Main plugin;
	
	public TKUtility(Main plugin)
	{
		this.plugin = plugin;
	}
	
	public void giveKit(Player p)
	{
		try
		{
			String kitName = plugin.Equipped(p);
			int level = plugin.currentLevel(p, kitName);
			
			// getKeys(false) returns only direct children, so each key is one item entry.
			for ( String s : plugin.GKit.getConfigurationSection("Kit." + kitName + ".Tier." + level + ".Item").getKeys(false)  )
			{
				String i = plugin.GKit.getString("Kit." + kitName + ".Tier." + level + ".Item." + s + ".Item");
				// Entries are written as "<Type>.<Name>", e.g. Item, RPGItem or CrackShot
				String id[] = i.split("\\.");
				
				// For "RPGItem.Blade", the type is "RPGItem" and the name is "Blade". Unknown
				// types are skipped. A value with no dot fails on id[1] and reaches the outer
				// catch.
				if ( id[0].equalsIgnoreCase("Item") )
				{
					ItemStack item = plugin.Items(id[1]);
					p.getInventory().addItem(item);
				}
				else if ( id[0].equalsIgnoreCase("RPGItem") )
				{
					try
					{
						// The name is lowercased before lookup.
						RPGItem rpg = Main.itemManager.getItemByName(id[1].toLowerCase() );
						p.getInventory().addItem(rpg.toItemStack(Main.locale.getPlayerLocale(p)));
					}
					catch ( Exception ei )
					{
						p.sendMessage(ChatColor.RED + "[ERROR] An error has occured, please contact your server administrator!");
						p.sendMessage(ChatColor.RED + "[ERROR] There's no RPGItem named " + id[1]);
						ei.printStackTrace();
					}
				}
				else if ( id[0].equalsIgnoreCase("CrackShot") )
				{
					try
					{
						Main.CSUtility.giveWeapon(p, id[1], 1);
					}
					catch ( Exception ei )
					{
						p.sendMessage(ChatColor.RED + "[ERROR] An error has occured, please contact your server administrator!");
						p.sendMessage(ChatColor.RED + "[ERROR] There's no Gun named " + id[1]);
						ei.printStackTrace();
					}
				}
			}
		}
		catch ( Exception ex )
		{
			p.sendMessage(ChatColor.RED + "YOU MUST EQUIP KIT TO GET THE CONTENTS");
		}
	}
}
