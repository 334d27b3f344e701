// Stand-in for the Minecraft server's API, which no registry here serves: only what the plugin calls.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {

    String getName();

    UUID getUniqueId();
}
