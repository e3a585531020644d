// Stand-in for Bukkit's FileConfiguration.
package org.bukkit.configuration.file;

import java.util.*;
import org.yaml.snakeyaml.*;

public class FileConfiguration {
    private final Map<String, Object> values;
    private boolean copyDefaults;

    public FileConfiguration(Map<String, Object> values) { this.values = values != null ? values : new LinkedHashMap<>(); }
    public FileConfiguration options() { return this; }
    public void copyDefaults(boolean copy) { copyDefaults = copy; }
    public String getString(String path, String def) { Object value = get(path); return value != null ? "" + value : def; }
    public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean value ? value : def; }
    public List<String> getStringList(String path) { return get(path) instanceof List<?> list ? list.stream().map(String::valueOf).toList() : List.of(); }

    /**
     * Defaults come in as an argument and are merged only with copyDefaults set; Bukkit's
     * saveToString takes none and uses the configuration's own defaults.
     */
    public String saveToString(Map<?, ?> defaults) {
        if (copyDefaults) merge(values, defaults);
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(values);
    }

    private Object get(String path) {
        Object node = values;
        for (String key : path.split("\\.")) node = node instanceof Map<?, ?> section ? section.get(key) : null;
        return node;
    }

    private static void merge(Map into, Map<?, ?> from) {
        from.forEach((key, value) -> {
            if (into.putIfAbsent(key, value) instanceof Map section && value instanceof Map<?, ?> defaults) merge(section, defaults);
        });
    }
}
