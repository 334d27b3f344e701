// Stand-in for the Minecraft server's API, which no registry here serves: only what the plugin calls.
package org.bukkit.metadata;

public interface MetadataValue {

    String asString();
}
