// Stand-in for the Minecraft server's API, which no registry here serves: only what the plugin calls.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {

    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
