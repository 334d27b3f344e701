/*
 * Handles the bffa and buildffa commands, choosing an action by the argument count and the first
 * argument. One-word subcommands reload the config, list arenas, leave, open the layout editor or
 * show help. Two-word subcommands take an arena name to create, delete or join an arena, or to set
 * its spawn and its two Y levels. The reload, create, delete and set actions require the
 * bffa.admin permission. Replies join the configured prefix to configured messages, and every
 * branch returns false.
 */
package cz.syvotia.cbuildffa.CBuildFFA.commands;

import cz.syvotia.cbuildffa.CBuildFFA.Arena;
import cz.syvotia.cbuildffa.CBuildFFA.GUI;
import cz.syvotia.cbuildffa.CBuildFFA.Main;
import cz.syvotia.cbuildffa.CBuildFFA.managers.ArenaManager;
import cz.syvotia.cbuildffa.CBuildFFA.managers.PlayerManager;
import cz.syvotia.cbuildffa.CBuildFFA.managers.configmanagers.Config;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor {

    private Config config;
    private ArenaManager arenaManager;
    private PlayerManager playerManager;
    private GUI gui;

    public Commands(Config config, ArenaManager arenaManager, PlayerManager playerManager, GUI gui) {
        this.config = config;
        this.arenaManager = arenaManager;
        this.playerManager = playerManager;
        this.gui = gui;
    }



    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The label is the alias the sender typed, so only these two names are handled; any other
        // label goes straight to the final return.
        if (label.equalsIgnoreCase("bffa") || label.equalsIgnoreCase("buildffa")) {
            // A one-word call that matches nothing here falls through past the two-argument check
            // into its else branch. The same happens to leave, gui or help sent from the console.
            // So /bffa foo shows a player the help.
            if(args.length == 1) {
                if (args[0].equalsIgnoreCase("reload")) {
                    if (sender.hasPermission("bffa.admin")) {
                        config.reloadConfig();
                        sender.sendMessage(config.getPrefix() + config.getConfigReloaded());
                        return false;
                    }
                    sender.sendMessage(config.getPrefix() + config.getNoPerm());
                    return false;
                }
                // Listing needs no permission and also answers the console.
                if(args[0].equalsIgnoreCase("list")) {
                    if(arenaManager.getArenas().isEmpty()) {
                        sender.sendMessage(config.getPrefix() + config.getNoArena());
                        return false;
                    }
                    sender.sendMessage(config.getPrefix() + Main.Color("&7List of available arenas:"));
                    for(Arena arena : arenaManager.getArenas()) {
                        // An arena is shown in green when isSet reports true and in red otherwise.
                        if(arena.isSet()) {
                            sender.sendMessage(Main.Color(" &7- &a" + arena.getName()));
                        }
                        else {
                            sender.sendMessage(Main.Color(" &7- &c" + arena.getName()));
                        }
                    }
                    return false;
                }
                if(args[0].equalsIgnoreCase("leave") && sender instanceof Player) {
                    Player p = (Player) sender;
                    playerManager.leave(p);
                    return false;
                }
                if(args[0].equalsIgnoreCase("gui") && sender instanceof Player) {
                    Player p = (Player) sender;
                    // The editor opens only for a player in an arena whose PvP is still off; with
                    // PvP on, the player gets the no-edit message instead.
                    if(!playerManager.isInArena(p)) {
                        p.sendMessage(config.getPrefix() + config.getNotInArena());
                        return false;
                    }
                    if(!playerManager.isPvpEnabled(p)) {
                        gui.openInventoryManager(p);
                        return false;
                    }
                    p.sendMessage(config.getPrefix() + config.getNoEdit());
                    return false;
                }
                if(args[0].equalsIgnoreCase("help") && sender instanceof Player) {
                    Player p = (Player) sender;
                    config.sendHelp(p);
                    return false;
                }
            }
            if(args.length == 2) {
                // A console sender with two arguments gets no reply at all.
                if(sender instanceof Player) {
                    Player p = (Player) sender;
                    String arenaName = args[1];
                    // The arena is looked up before the subcommand is known. Create needs the name
                    // to be free; every other subcommand needs the arena to exist and otherwise
                    // stops at the not-exist message.
                    Arena arena = arenaManager.getArena(arenaName);
                    if(args[0].equalsIgnoreCase("create")) {
                        // An existing name is refused before the permission check, so any player
                        // sees the already-exists message.
                        if(arena == null) {
                            if(sender.hasPermission("bffa.admin")) {
                                // The new arena is created with null for each of its other three
                                // values.
                                arenaManager.createArena(arenaName, null, null, null);
                                p.sendMessage(config.getPrefix() + config.getArenaCreated().replace("%arena%", arenaName));
                                return false;
                            }
                            sender.sendMessage(config.getPrefix() + config.getNoPerm());
                            return false;
                        }
                        p.sendMessage(config.getPrefix() + config.getArenaAlrExists());
                        return false;
                    }
                    if(arena == null) {
                        sender.sendMessage(config.getPrefix() + config.getArenaNotExist());
                        return false;
                    }
                    if(args[0].equalsIgnoreCase("delete")) {
                        if(sender.hasPermission("bffa.admin")) {
                            arenaManager.deleteArena(arena);
                            p.sendMessage(config.getPrefix() + config.getArenaDeleted().replace("%arena%", arenaName));
                            return false;
                        }
                        sender.sendMessage(config.getPrefix() + config.getNoPerm());
                        return false;
                    }
                    // Joining needs no permission here.
                    if(args[0].equalsIgnoreCase("join")) {
                        playerManager.join(p,arena);
                        return false;
                    }
                    if(args[0].equalsIgnoreCase("setspawn")) {
                        if(sender.hasPermission("bffa.admin")) {
                            // The spawn is the admin's full current location, including the
                            // direction they face.
                            arena.setSpawn(p.getLocation());
                            p.sendMessage(config.getPrefix() + config.getSpawnSet().replace("%arena%", arena.getName()));
                            return false;
                        }
                        sender.sendMessage(config.getPrefix() + config.getNoPerm());
                        return false;
                    }
                    if(args[0].equalsIgnoreCase("setkilly")) {
                        if(sender.hasPermission("bffa.admin")) {
                            // Math.round gives the nearest whole height, so standing at Y 64.5
                            // stores 65 and at 64.4 stores 64.
                            int roundVal = (int) Math.round(p.getLocation().getY());
                            arena.setKillY(roundVal);
                            p.sendMessage(config.getPrefix() + config.getKillYSet().replace("%arena%", arena.getName()));
                            return false;
                        }
                        sender.sendMessage(config.getPrefix() + config.getNoPerm());
                        return false;
                    }
                    // This uses the same rounding as the kill height, and only the stored value
                    // and the message differ. A two-word subcommand that matches none of the names
                    // here, such as /bffa rename x, sends nothing.
                    if(args[0].equalsIgnoreCase("setitemsy")) {
                        if(sender.hasPermission("bffa.admin")) {
                            int roundVal = (int) Math.round(p.getLocation().getY());
                            arena.setItemsY(roundVal);
                            p.sendMessage(config.getPrefix() + config.getItemsYSet().replace("%arena%", arena.getName()));
                            return false;
                        }
                        sender.sendMessage(config.getPrefix() + config.getNoPerm());
                        return false;
                    }
                }
            }
            else {
                // This branch is reached with zero arguments, with three or more, and by unmatched
                // one-word calls; only players receive the help.
                if(sender instanceof Player) {
                    config.sendHelp((Player) sender);
                }
            }
        }
        return false;
    }
}
