// Stand-in for Bukkit's Bukkit, and a server that loads plugins/*.jar, then runs its console.
package org.bukkit;

import java.io.File;
import java.net.*;
import java.util.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class Bukkit {
    private static final Map<String, Player> players = new LinkedHashMap<>();
    private static final Map<String, JavaPlugin> commands = new HashMap<>();
    private static final Map<String, Boolean> permissionDefaults = new HashMap<>();
    private static PluginManager pluginManager = new PluginManager();

    public static PluginManager getPluginManager() { return pluginManager; }
    public static Collection<Player> getOnlinePlayers() { return players.values(); }
    public static Player getPlayer(UUID id) { return getOnlinePlayers().stream().filter(player -> player.getUniqueId().equals(id)).findFirst().orElse(null); }
    /**
     * Any size is accepted here; Bukkit's createInventory rejects a size that is not a multiple of
     * 9.
     */
    public static Inventory createInventory(InventoryHolder holder, int size, String title) { return new Inventory(holder, new ItemStack[size], title); }

    public static void main(String[] args) throws Exception {
        for (File jar : new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"))) {
            load(new URLClassLoader(new URL[] {jar.toURI().toURL()}), jar.getParentFile());
        }
        Scanner console = new Scanner(System.in);
        for (String line; console.hasNextLine() && !(line = console.nextLine().trim()).equals("stop"); ) {
            run(line);
        }
    }

    public static void restart() {
        players.clear();
        commands.clear();
        pluginManager = new PluginManager();
    }

    public static void load(ClassLoader loader, File folder) throws Exception {
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
        plugin.init(new File(folder, name));
        ((Map<String, ?>) description.get("commands")).keySet().forEach(command -> commands.put(command, plugin));
        ((Map<String, Map<?, ?>>) description.get("permissions")).forEach((node, permission) -> permissionDefaults.put(node, "true".equals("" + permission.get("default"))));
        plugin.onEnable();
        System.out.println("Enabled " + name);
    }

    public static void run(String line) throws Exception {
        String[] words = line.split("\\s+");
        Player player = players.get(words.length > 1 ? words[1] : "");
        switch (words[0]) {
            case "join" -> {
                // Each player gets its own copy of the plugin.yml defaults, where only "true"
                // grants a node; Bukkit also grants "not op" defaults to players who are not
                // operators.
                players.put(words[1], new Player(words[1], new HashMap<>(permissionDefaults)));
                System.out.println(words[1] + " joined");
            }
            case "quit" -> System.out.println(players.remove(words[1]).getName() + " left");
            case "perm" -> player.permissions.put(words[2], Boolean.parseBoolean(words[3]));
            case "as" -> player.performCommand(line.split("\\s+", 3)[2]);
            case "click" -> {
                boolean[] cancelled = {false};
                pluginManager.callEvent(new InventoryClickEvent(player, Integer.parseInt(words[2]), line.endsWith("right"), cancelled));
                System.out.println(cancelled[0] ? "click cancelled" : "click not cancelled");
            }
            default -> dispatchCommand(() -> "CONSOLE", line);
        }
    }

    public static boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.split("\\s+");
        // Matches the label only, so plugin.yml aliases, which Bukkit registers as well, are
        // unknown here.
        JavaPlugin plugin = commands.get(words[0].toLowerCase());
        if (plugin == null) sender.sendMessage("Unknown command.");
        return plugin != null && plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
