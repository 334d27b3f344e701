// Stand-in for the Minecraft server's API, which no registry here serves: only what the plugin calls.
package org.bukkit.metadata;

import org.bukkit.plugin.java.JavaPlugin;

public class FixedMetadataValue implements MetadataValue {

    private final Object value;

    public FixedMetadataValue(JavaPlugin owningPlugin, Object value) {
        this.value = value;
    }

    @Override
    public String asString() {
        return String.valueOf(value);
    }
}
