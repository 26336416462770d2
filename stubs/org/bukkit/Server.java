// Stands in for the Bukkit server: loads the plugin of plugin.yml, holds plugins, services, listeners and players, hands on commands and events.
package org.bukkit;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    public final Map<String, JavaPlugin> plugins = new HashMap<>();
    public final Map<Class<?>, Object> services = new HashMap<>();
    public final Map<String, Player> players = new HashMap<>();
    private final Map<String, JavaPlugin> commands = new HashMap<>();
    private final Map<Listener, JavaPlugin> listeners = new LinkedHashMap<>();

    public Server getPluginManager() {
        return this;
    }

    public Server getServicesManager() {
        return this;
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.put(listener, plugin);
    }

    public JavaPlugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void disablePlugin(JavaPlugin plugin) {
        plugin.enabled = false;
        // Unlike Bukkit, this never calls the plugin's onDisable; it only clears the flag and
        // drops the plugin's listeners.
        listeners.values().removeIf(owner -> owner == plugin);
    }

    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return services.containsKey(service) ? new RegisteredServiceProvider<>(service.cast(services.get(service))) : null;
    }

    @SuppressWarnings("unchecked")
    public void load() throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        String name = (String) description.get("name");
        plugin.init(this, name);
        plugins.put(name, plugin);
        for (Map.Entry<String, Map<String, Object>> command : ((Map<String, Map<String, Object>>) description.get("commands")).entrySet()) {
            commands.put(command.getKey().toLowerCase(), plugin);
            for (String alias : (List<String>) command.getValue().get("aliases")) {
                commands.put(alias.toLowerCase(), plugin);
            }
        }
        plugin.enabled = true;
        plugin.onEnable();
    }

    public void callEvent(Object event) {
        for (Listener listener : listeners.keySet()) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void join(String name) {
        Player player = new Player(this, name);
        players.put(name, player);
        callEvent(new PlayerJoinEvent(player));
    }

    public void dispatchCommand(Player player, String line) {
        String[] words = line.split(" +");
        JavaPlugin plugin = commands.get(words[0].toLowerCase());
        if (plugin == null || !plugin.enabled) {
            player.sendMessage("Unknown command. Type \"/help\" for help.");
        } else {
            // The result of onCommand is ignored here; Bukkit sends the command's usage when it
            // returns false.
            plugin.onCommand(player, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }
}
