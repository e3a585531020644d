// Stand-in for Bukkit's Inventory.
package org.bukkit.inventory;

import java.util.Arrays;

public record Inventory(InventoryHolder getHolder, ItemStack[] items, String title) {
    public void setItem(int slot, ItemStack item) { items[slot] = item; }

    public void addItem(ItemStack item) {
        int slot = Arrays.asList(items).indexOf(null);
        // A full inventory drops the item; Bukkit returns what did not fit.
        if (slot >= 0) items[slot] = item;
    }
}
