// Stand-in for Bukkit's Player.
package org.bukkit.entity;

import java.util.*;
import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.*;

public class Player implements CommandSender {
    public final Map<String, Boolean> permissions;
    public final Inventory inventory = new Inventory(null, new ItemStack[36], "");
    public Inventory open = inventory;
    private final String name;

    public Player(String name, Map<String, Boolean> permissions) { this.name = name; this.permissions = permissions; }
    public String getName() { return name; }
    /**
     * Hashes the bare name, unlike offline-mode servers, which hash "OfflinePlayer:" plus the
     * name, so IDs differ from a server's.
     */
    public UUID getUniqueId() { return UUID.nameUUIDFromBytes(name.getBytes()); }
    public boolean hasPermission(String node) { return permissions.getOrDefault(node, false); }
    public void closeInventory() { open = inventory; System.out.println(name + " closed the menu"); }

    public void openInventory(Inventory menu) {
        System.out.println(name + " opened \"" + menu.title() + "\" with " + (open = menu).items().length + " slots");
        for (int slot = 0; slot < menu.items().length; slot++) {
            if (menu.items()[slot] != null) System.out.println("  slot " + slot + ": " + menu.items()[slot]);
        }
    }

    public boolean performCommand(String command) {
        System.out.println(name + " issued server command: /" + command);
        return Bukkit.dispatchCommand(this, command);
    }
}
