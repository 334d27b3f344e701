// Stand-in for the Minecraft server's API, which no registry here serves: only what the plugin calls.
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT, RIGHT
}
