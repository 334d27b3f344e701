// Stand-in for the Minecraft server's API, which no registry here serves: only what the plugin calls.
package org.bukkit.command;

public interface CommandSender {

    String getName();

    void sendMessage(String message);

    boolean hasPermission(String permission);
}
