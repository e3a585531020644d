// Stand-in for Bukkit's ItemMeta.
package org.bukkit.inventory.meta;

import java.util.List;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta {
    private final PersistentDataContainer data = new PersistentDataContainer();
    private String name;
    private List<String> lore;

    public void setDisplayName(String name) { this.name = name; }
    public void setLore(List<String> lore) { this.lore = lore; }
    /**
     * Flags are discarded; Bukkit keeps them on the meta.
     */
    public void addItemFlags(ItemFlag... flags) {}
    public PersistentDataContainer getPersistentDataContainer() { return data; }
    public String toString() { return "\"" + name + "\" lore=" + lore; }
}
