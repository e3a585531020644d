// Stand-in for Bukkit's Material.
package org.bukkit;

import java.util.Arrays;

public enum Material {
    AIR, BARRIER, ENDER_PEARL, PAPER, PLAYER_HEAD, WATER;

    public static Material matchMaterial(String name) {
        // Needs the exact name in any case; Bukkit also drops a minecraft: prefix and turns spaces
        // into underscores.
        return Arrays.stream(values()).filter(material -> material.name().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public boolean isItem() { return this != WATER; }
    public boolean isAir() { return this == AIR; }
}
