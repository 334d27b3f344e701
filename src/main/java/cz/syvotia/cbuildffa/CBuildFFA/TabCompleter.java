/*
 * Suggests tab completions for the plugin's command: the first argument is matched against a fixed
 * list of subcommand names, the second against the arenas ArenaManager holds at the moment of the
 * request, and any later argument gets an empty list.
 */
package cz.syvotia.cbuildffa.CBuildFFA;

import cz.syvotia.cbuildffa.CBuildFFA.managers.ArenaManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * Completes the subcommands listed by Config.sendHelp, then arena names.
 */
public class TabCompleter implements org.bukkit.command.TabCompleter {

    private static final List<String> SUBCOMMANDS = Arrays.asList("create", "delete", "reload", "setspawn",
            "setitemsy", "setkilly", "gui", "join", "leave", "list", "help");

    private ArenaManager arenaManager;

    public TabCompleter(ArenaManager arenaManager) {
        this.arenaManager = arenaManager;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> options = new ArrayList<>();
        if(args.length == 1) {
            options.addAll(SUBCOMMANDS);
        }
        if(args.length == 2) {
            for(Arena arena : arenaManager.getArenas()) {
                options.add(arena.getName());
            }
        }
        // Only the options that start with what has been typed are offered.
        String typed = args[args.length - 1].toLowerCase();
        // Both sides are lowercased, so typing "A" for the second argument keeps "a1" but not
        // "b1", and "set" keeps setspawn, setitemsy and setkilly in list order.
        options.removeIf(option -> !option.toLowerCase().startsWith(typed));
        return options;
    }
}
