// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.*;
import java.util.Scanner;
import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private Path file;
    private FileConfiguration config;

    public void init(File dataFolder) { file = dataFolder.toPath().resolve("config.yml"); }
    public void onEnable() {}
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
    /**
     * No bundled defaults are attached as Bukkit does, so an absent key gives the caller's own
     * default.
     */
    public FileConfiguration getConfig() { if (config == null) reloadConfig(); return config; }
    public void saveDefaultConfig() { if (!Files.exists(file)) write(new Scanner(bundled(), "UTF-8").useDelimiter("\\A").next()); }
    public void saveConfig() { write(getConfig().saveToString(new Yaml().load(bundled()))); }
    private InputStream bundled() { return getClass().getClassLoader().getResourceAsStream("config.yml"); }

    public void reloadConfig() {
        try {
            config = new FileConfiguration(new Yaml().load(Files.readString(file)));
        } catch (IOException e) {
            config = new FileConfiguration(null);
        }
    }

    private void write(String text) {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
