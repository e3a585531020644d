// Stand-in for Bukkit's ItemStack.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.*;

public class ItemStack {
    private final Material type;
    private ItemMeta meta;

    public ItemStack(Material type) { this.type = type; }
    public Material getType() { return type; }
    /**
     * Returns the stored meta itself where Bukkit returns a copy, so edits apply without
     * setItemMeta.
     */
    public ItemMeta getItemMeta() { return meta != null ? meta : type == Material.PLAYER_HEAD ? new SkullMeta() : new ItemMeta(); }
    public void setItemMeta(ItemMeta meta) { this.meta = meta; }
    public boolean hasItemMeta() { return meta != null; }
    public String toString() { return type + " " + getItemMeta(); }
}
