/*
 * Shows each online player except the viewer as an item in a chest menu opened by /tpagui, and
 * runs a configured command naming the player who is clicked. Configuration is read into an
 * immutable PluginSettings snapshot when the plugin is enabled and again on reload. Each player
 * item carries its player's UUID in persistent data under targetKey, and the click handler reads
 * it back. Menus are recognised by their TpaGuiHolder marker. onEnable must run before commands or
 * clicks are handled, because it sets settings and targetKey.
 */
package com.example.tpagui;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;

public final class TpaGuiPlugin extends JavaPlugin implements Listener {

    /**
     * Written onto each player item by createPlayerItem and read back in onInventoryClick; both
     * sides must use this same key.
     */
    private NamespacedKey targetKey;
    /**
     * Replaced as a whole on reload, so readers see either the old snapshot or the new one, never
     * a mix.
     */
    private PluginSettings settings;

    @Override
    public void onEnable() {
        // Writes the bundled config only when no file exists yet. When auto-update-config is true
        // or missing, copyDefaults adds keys absent from the file and saveConfig writes them back
        // without overwriting values already set.
        saveDefaultConfig();
        if (getConfig().getBoolean("auto-update-config", true)) {
            getConfig().options().copyDefaults(true);
            saveConfig();
        }

        // Settings and the key are built before events are registered, so the click handler never
        // sees them null.
        settings = PluginSettings.from(getConfig());
        targetKey = new NamespacedKey(this, "target_uuid");
        Bukkit.getPluginManager().registerEvents(this, this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!command.getName().equalsIgnoreCase("tpagui")) {
            return false;
        }

        // Reload is checked before the player check so the console can also reload.
        if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            if (!sender.hasPermission("tpagui.reload")) {
                sender.sendMessage(color(settings.noPermissionMessage));
                return true;
            }
            // Rereads the file from disk; without rebuilding settings afterwards, the old snapshot
            // would stay in use.
            reloadConfig();
            settings = PluginSettings.from(getConfig());
            sender.sendMessage(color(settings.reloadMessage));
            return true;
        }

        if (!(sender instanceof Player player)) {
            sender.sendMessage(color(settings.playerOnlyMessage));
            return true;
        }

        if (!player.hasPermission("tpagui.use")) {
            player.sendMessage(color(settings.noPermissionMessage));
            return true;
        }

        openTpaGui(player);
        return true;
    }

    private void openTpaGui(Player viewer) {
        List<Player> targets = new ArrayList<>();
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (!player.getUniqueId().equals(viewer.getUniqueId())) {
                targets.add(player);
            }
        }

        // Round up to full rows of 9, between one and six rows
        int size = Math.max(9, Math.min(54, ((targets.size() + 8) / 9) * 9));
        // Example for size: 10 targets give (10+8)/9 = 2 rows = 18 slots; 0 targets give 0, raised
        // to 9; 60 targets give 63, capped at 54. A fresh TpaGuiHolder is the marker that the
        // click handler checks.
        Inventory inventory = Bukkit.createInventory(new TpaGuiHolder(), size, color(settings.title));

        for (Player target : targets) {
            // addItem fills the first free slot. With more than 54 targets, the leftovers it
            // returns are ignored, so those players do not appear.
            inventory.addItem(createPlayerItem(target));
        }

        if (targets.isEmpty()) {
            // Slot 4 is the middle of the single 9-slot row used when nobody else is online.
            inventory.setItem(4, createInfoItem());
        }

        viewer.openInventory(inventory);
    }

    private ItemStack createPlayerItem(Player target) {
        // In bedrock-friendly mode the configured material replaces the head, and no skull owner
        // is set.
        ItemStack item = new ItemStack(settings.bedrockFriendly ? settings.bedrockPlayerMaterial : Material.PLAYER_HEAD);
        ItemMeta itemMeta = item.getItemMeta();

        if (!settings.bedrockFriendly && itemMeta instanceof SkullMeta skullMeta) {
            skullMeta.setOwningPlayer(target);
        }

        // {player} is replaced first, and then & colour codes are translated on the result.
        itemMeta.setDisplayName(color(settings.playerItemName.replace("{player}", target.getName())));
        List<String> lore = new ArrayList<>();
        for (String line : settings.playerItemLore) {
            lore.add(color(line.replace("{player}", target.getName())));
        }
        itemMeta.setLore(lore);
        itemMeta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);

        PersistentDataContainer data = itemMeta.getPersistentDataContainer();
        // The UUID, not the name, links the item to its player; onInventoryClick reads it back to
        // find the target.
        data.set(targetKey, PersistentDataType.STRING, target.getUniqueId().toString());

        item.setItemMeta(itemMeta);
        return item;
    }

    private ItemStack createInfoItem() {
        ItemStack item = new ItemStack(settings.emptyMaterial);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(color(settings.emptyItemName));
        // Each lore line is colour-translated separately; an empty configured list gives no lore.
        meta.setLore(settings.emptyItemLore.stream().map(this::color).toList());
        item.setItemMeta(meta);
        return item;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getInventory().getHolder() instanceof TpaGuiHolder)) {
            return;
        }

        // Cancelled before any other check, so while the menu is open no click in either inventory
        // can move items.
        event.setCancelled(true);
        // Only clicks inside the menu itself go on to act; clicks in the player's own inventory
        // stop here after being cancelled.
        if (event.getClickedInventory() == null || event.getClickedInventory() != event.getInventory()) {
            return;
        }
        if (!(event.getWhoClicked() instanceof Player player)) {
            return;
        }

        ItemStack clicked = event.getCurrentItem();
        // Empty slots stop here. The info item passes this check but has no stored UUID, so it
        // returns at the null check below.
        if (clicked == null || clicked.getType().isAir() || !clicked.hasItemMeta()) {
            return;
        }

        ItemMeta meta = clicked.getItemMeta();
        String targetUuid = meta.getPersistentDataContainer().get(targetKey, PersistentDataType.STRING);
        if (targetUuid == null) {
            return;
        }

        // Bukkit.getPlayer gives null when the target has left since the menu was opened.
        Player target = Bukkit.getPlayer(UUID.fromString(targetUuid));
        if (target == null) {
            player.closeInventory();
            player.sendMessage(color(settings.targetOfflineMessage));
            return;
        }

        // Example: with the default "tpa {player}" and a left click on Steve, the command is "tpa
        // Steve"; performCommand runs it as the clicking player, without a leading slash.
        String command = (event.isRightClick() ? settings.rightClickCommand : settings.leftClickCommand)
                .replace("{player}", target.getName());
        // The menu is closed before the command runs.
        player.closeInventory();
        player.performCommand(command);
    }

    private String color(String message) {
        // Turns & colour codes into Minecraft's section-sign formatting codes.
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    /**
     * matchMaterial accepts names such as "ender_pearl". Unknown names, and materials that have no
     * item form, give the fallback, so new ItemStack always gets a material it can hold as an
     * item.
     */
    private static Material materialFrom(String value, Material fallback) {
        Material material = Material.matchMaterial(value);
        return material != null && material.isItem() ? material : fallback;
    }

    // Marks inventories opened by this plugin
    private static final class TpaGuiHolder implements InventoryHolder {
        /**
         * Returns null because the holder is used only as a type tag that onInventoryClick checks.
         */
        @Override
        public Inventory getInventory() {
            return null;
        }
    }

    /**
     * Immutable snapshot of the config; the outer class reads its fields directly.
     */
    private static final class PluginSettings {
        private final String title;
        private final boolean bedrockFriendly;
        private final Material bedrockPlayerMaterial;
        private final String playerItemName;
        private final List<String> playerItemLore;
        private final Material emptyMaterial;
        private final String emptyItemName;
        private final List<String> emptyItemLore;
        private final String leftClickCommand;
        private final String rightClickCommand;
        private final String playerOnlyMessage;
        private final String noPermissionMessage;
        private final String reloadMessage;
        private final String targetOfflineMessage;

        private PluginSettings(
                String title,
                boolean bedrockFriendly,
                Material bedrockPlayerMaterial,
                String playerItemName,
                List<String> playerItemLore,
                Material emptyMaterial,
                String emptyItemName,
                List<String> emptyItemLore,
                String leftClickCommand,
                String rightClickCommand,
                String playerOnlyMessage,
                String noPermissionMessage,
                String reloadMessage,
                String targetOfflineMessage
        ) {
            this.title = title;
            this.bedrockFriendly = bedrockFriendly;
            this.bedrockPlayerMaterial = bedrockPlayerMaterial;
            this.playerItemName = playerItemName;
            this.playerItemLore = playerItemLore;
            this.emptyMaterial = emptyMaterial;
            this.emptyItemName = emptyItemName;
            this.emptyItemLore = emptyItemLore;
            this.leftClickCommand = leftClickCommand;
            this.rightClickCommand = rightClickCommand;
            this.playerOnlyMessage = playerOnlyMessage;
            this.noPermissionMessage = noPermissionMessage;
            this.reloadMessage = reloadMessage;
            this.targetOfflineMessage = targetOfflineMessage;
        }

        /**
         * Every string key has a default, and both material keys fall back through materialFrom.
         * Missing lore lists come back empty from getStringList.
         */
        private static PluginSettings from(FileConfiguration config) {
            return new PluginSettings(
                    config.getString("gui.title", "&3TPA GUI"),
                    config.getBoolean("bedrock-friendly.enabled", true),
                    materialFrom(config.getString("bedrock-friendly.player-item-material", "ENDER_PEARL"), Material.ENDER_PEARL),
                    config.getString("items.player.name", "&a{player}"),
                    config.getStringList("items.player.lore"),
                    materialFrom(config.getString("items.empty.material", "BARRIER"), Material.BARRIER),
                    config.getString("items.empty.name", "&cNo players online"),
                    config.getStringList("items.empty.lore"),
                    config.getString("commands.left-click", "tpa {player}"),
                    config.getString("commands.right-click", "tpahere {player}"),
                    config.getString("messages.player-only", "&cOnly players can use /tpagui."),
                    config.getString("messages.no-permission", "&cYou do not have permission to do that."),
                    config.getString("messages.reload", "&aTpaGui config reloaded."),
                    config.getString("messages.target-offline", "&cThat player is no longer online.")
            );
        }
    }
}
