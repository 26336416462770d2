// Stands in for the Bukkit API's JavaPlugin: the server gives it its name and itself when it loads it.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class JavaPlugin {

    private Server server;
    private String name;
    public boolean enabled;

    public void init(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    public Server getServer() {
        return server;
    }

    public File getDataFolder() {
        return new File("plugins", name);
    }

    /**
     * Returns the plugin itself, unlike Bukkit, which returns a PluginDescriptionFile.
     */
    public JavaPlugin getDescription() {
        return this;
    }

    public String getName() {
        return name;
    }

    public Logger getLogger() {
        return Logger.getLogger(name);
    }

    public void onEnable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}
