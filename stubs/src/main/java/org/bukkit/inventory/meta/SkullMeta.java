// Stand-in for Bukkit's SkullMeta.
package org.bukkit.inventory.meta;

import org.bukkit.entity.Player;

public class SkullMeta extends ItemMeta {
    private String owner;

    /**
     * Keeps only the name; Bukkit stores the player's profile.
     */
    public void setOwningPlayer(Player player) { owner = player.getName(); }
    public String toString() { return super.toString() + (owner != null ? " owner=" + owner : ""); }
}
