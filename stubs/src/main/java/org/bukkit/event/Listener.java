// Stand-in for the Minecraft server's API, which no registry here serves: only what the plugin calls.
package org.bukkit.event;

public interface Listener {
}
