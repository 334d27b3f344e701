// Stand-in for the Minecraft server's API, which no registry here serves: only what the plugin calls.
package org.bukkit;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/** The server's state: one world, the players who have joined, the commands of its plugins. */
public class Server {

    protected final PrintStream out;
    protected final Logger logger = Logger.getAnonymousLogger();
    protected final BukkitScheduler scheduler = new BukkitScheduler(logger);
    protected final PluginManager pluginManager = new PluginManager(logger);
    /** Everyone who has joined since the start, online or not, by name in lower case. */
    protected final Map<String, Player> players = new LinkedHashMap<>();
    protected final Map<String, Material> blocks = new HashMap<>();
    protected final Map<String, PluginCommand> commands = new HashMap<>();
    private final Location spawn;
    private final CommandSender console = new CommandSender() {
        @Override
        public String getName() {
            return "console";
        }

        @Override
        public void sendMessage(String message) {
            tell(this, message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };

    public Server(PrintStream out, Location spawn) {
        this.out = out;
        this.spawn = spawn;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + record.getLevel() + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    /** Stand-in: one line of what the server shows. */
    public void print(String line) {
        out.println(line);
    }

    /** Stand-in: shows what a sender is told, without colour codes. */
    public void tell(CommandSender sender, String message) {
        print("[" + sender.getName() + "] " + ChatColor.stripColor(message));
    }

    public Location getSpawn() {
        return spawn.clone();
    }

    public Logger getLogger() {
        return logger;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    /**
     * Only a full name matches here, case aside; Bukkit's getPlayer also takes the start of an
     * online player's name.
     */
    public Player getPlayer(String name) {
        Player player = players.get(name.toLowerCase());
        return player != null && player.isOnline() ? player : null;
    }

    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        for (Player player : players.values()) {
            if (player.getUniqueId().equals(uuid)) {
                return player;
            }
        }
        return new OfflinePlayer() {
            @Override
            public String getName() {
                return null;
            }

            @Override
            public UUID getUniqueId() {
                return uuid;
            }
        };
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(blocks, x, y, z);
    }

    /** Runs a command line, without its slash, as the sender, the way a typed one runs. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        // Runs of spaces count as one and outer spaces are trimmed here, whereas Bukkit splits on
        // each single space, so doubled spaces give empty arguments there.
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            logger.severe("Unhandled exception executing '" + commandLine + "': " + e);
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            return false;
        }
    }
}
