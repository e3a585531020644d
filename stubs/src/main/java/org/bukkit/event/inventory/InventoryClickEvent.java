// Stand-in for Bukkit's InventoryClickEvent: raw slots below the top's size are in the top, then the own inventory.
package org.bukkit.event.inventory;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.*;

public record InventoryClickEvent(Player who, int slot, boolean isRightClick, boolean[] cancelled) {
    public Inventory getInventory() { return who.open; }
    public Inventory getClickedInventory() { return slot < 0 ? null : slot < size() ? who.open : who.inventory; }
    public CommandSender getWhoClicked() { return who; }
    public ItemStack getCurrentItem() { return slot < 0 ? null : getClickedInventory().items()[slot < size() ? slot : slot - size()]; }
    public void setCancelled(boolean value) { cancelled[0] = value; }
    private int size() { return who.open.items().length; }
}
