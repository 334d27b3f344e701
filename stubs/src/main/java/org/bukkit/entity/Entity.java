// Stand-in for the Minecraft server's API, which no registry here serves: only what the plugin calls.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.metadata.MetadataValue;

public class Entity {

    private final EntityType type;
    private final Map<String, List<MetadataValue>> metadata = new HashMap<>();
    private boolean removed;

    public Entity(EntityType type) {
        this.type = type;
    }

    public EntityType getType() {
        return type;
    }

    public void remove() {
        removed = true;
    }

    public boolean isValid() {
        return !removed;
    }

    public void setMetadata(String key, MetadataValue value) {
        // Each value is appended; Bukkit keeps one per owning plugin, replacing it.
        metadata.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }

    public List<MetadataValue> getMetadata(String key) {
        return metadata.getOrDefault(key, new ArrayList<>());
    }
}
