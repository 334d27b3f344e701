// Stand-in for the Minecraft server's API, which no registry here serves: only what the plugin calls.
package org.bukkit.command;

import java.util.List;

/** A command that plugin.yml declares; the plugin hands it an executor and a tab completer. */
public class PluginCommand extends Command {

    private CommandExecutor executor;
    private TabCompleter tabCompleter;

    public PluginCommand(String name) {
        super(name);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter tabCompleter) {
        this.tabCompleter = tabCompleter;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        return executor != null && executor.onCommand(sender, this, label, args);
    }

    public List<String> tabComplete(CommandSender sender, String label, String[] args) {
        return tabCompleter == null ? List.of() : tabCompleter.onTabComplete(sender, this, label, args);
    }
}
