// Stand-in for the Minecraft server's API, which no registry here serves: only what the plugin calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

/**
 * A configuration kept as YAML by snakeyaml. Items and locations are written as maps whose "=="
 * key names the type, and are read back as objects.
 */
public class YamlConfiguration extends FileConfiguration {

    /** A missing or unreadable file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) {
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                if (new Yaml().load(reader) instanceof Map<?, ?> map) {
                    fill(config, map);
                }
            } catch (IOException | YAMLException e) {
                e.printStackTrace();
            }
        }
        return config;
    }

    private static void fill(ConfigurationSection section, Map<?, ?> map) {
        map.forEach((key, read) -> {
            Object value = read;
            // Only maps held directly under a key become items or locations; inside a list they
            // stay maps, unlike Bukkit, which reads them back anywhere.
            if (value instanceof Map<?, ?> child && "ItemStack".equals(child.get("=="))) {
                value = ItemStack.deserialize(child);
            } else if (value instanceof Map<?, ?> child && "Location".equals(child.get("=="))) {
                value = Location.deserialize(child);
            } else if (value instanceof Map<?, ?> child) {
                ConfigurationSection nested = new ConfigurationSection();
                fill(nested, child);
                value = nested;
            }
            section.set(String.valueOf(key), value);
        });
    }

    /**
     * Items or locations inside lists are not turned into maps here, as Bukkit would do.
     */
    private static Map<String, Object> toMap(ConfigurationSection section) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (String key : section.getKeys(false)) {
            Object value = section.get(key);
            if (value instanceof ConfigurationSection nested) {
                value = toMap(nested);
            } else if (value instanceof ItemStack item) {
                value = item.serialize();
            } else if (value instanceof Location location) {
                value = location.serialize();
            }
            map.put(key, value);
        }
        return map;
    }

    @Override
    public void save(File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(toMap(this), writer);
        }
    }
}
