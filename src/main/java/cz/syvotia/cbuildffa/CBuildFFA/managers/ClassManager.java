/*
 * Builds the plugin's objects once, in dependency order, and wires them into Bukkit. Config is
 * created first, as a field initialiser. ArenaManager and InventoryManager are built before the
 * config loaders and PlayerManager that take them. The listener, command executor and tab
 * completer receive these same instances, so they all share one state. The PlaceholderAPI
 * expansion is registered only when that plugin is both present and enabled.
 */
package cz.syvotia.cbuildffa.CBuildFFA.managers;

import cz.syvotia.cbuildffa.CBuildFFA.GUI;
import cz.syvotia.cbuildffa.CBuildFFA.Main;
import cz.syvotia.cbuildffa.CBuildFFA.PAPI;
import cz.syvotia.cbuildffa.CBuildFFA.TabCompleter;
import cz.syvotia.cbuildffa.CBuildFFA.commands.Commands;
import cz.syvotia.cbuildffa.CBuildFFA.events.Events;
import cz.syvotia.cbuildffa.CBuildFFA.managers.configmanagers.ArenaConfig;
import cz.syvotia.cbuildffa.CBuildFFA.managers.configmanagers.Config;
import cz.syvotia.cbuildffa.CBuildFFA.managers.configmanagers.DbConfig;
import cz.syvotia.cbuildffa.CBuildFFA.managers.configmanagers.InventoryConfig;

import org.bukkit.Bukkit;

public class ClassManager {

    private ArenaManager arenaManager;
    private ArenaConfig arenaConfig;
    private Config config = new Config();
    private PlayerManager playerManager;
    private InventoryManager inventoryManager;
    private InventoryConfig inventoryConfig;
    private GUI gui;
    private DbConfig dbConfig;

    /**
     * Main.plugin must be set before construction, because the logger, listener registration and
     * getCommand all go through it.
     */
    public ClassManager() {
        arenaManager = new ArenaManager();
        arenaConfig = new ArenaConfig(arenaManager);
        inventoryManager = new InventoryManager(config);
        inventoryConfig = new InventoryConfig(inventoryManager);
        playerManager = new PlayerManager(config, inventoryManager, arenaManager);
        dbConfig = new DbConfig(playerManager);
        gui = new GUI(config, inventoryManager);
        Main.plugin.getServer().getPluginManager().registerEvents(new Events(playerManager, config, inventoryManager, arenaManager), Main.plugin);
        Main.plugin.getCommand("bffa").setExecutor(new Commands(config, arenaManager, playerManager, gui));
        Main.plugin.getCommand("bffa").setTabCompleter(new TabCompleter(arenaManager));
        // Presence and enabled state are checked separately, since an installed plugin can be
        // disabled.
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
                PAPI papi = new PAPI(playerManager);
                papi.register();
            }
        }
    }

    public ArenaConfig getArenaConfig() {
        return arenaConfig;
    }
    public InventoryConfig getInventoryConfig() {return inventoryConfig;}
    public ArenaManager getArenaManager() {return arenaManager;}
    public DbConfig getDbConfig() {return dbConfig;}
}
