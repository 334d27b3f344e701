/*
 * Plugin entry point that builds one ClassManager on enable and, on disable, saves through the
 * configs it holds; Color turns & codes such as "&3" into chat colours.
 */
package cz.syvotia.cbuildffa.CBuildFFA;

import cz.syvotia.cbuildffa.CBuildFFA.managers.ClassManager;

import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    public static Main plugin;
    private ClassManager classManager;

    @Override
    public void onEnable() {
        // Set before ClassManager is built, since DbConfig and InventoryConfig call
        // Main.plugin.getDataFolder() while they are constructed.
        plugin = this;
        classManager = new ClassManager();
    }

    /**
     * Writes arenas, layouts and kills/deaths back to their files and turns placed blocks to air.
     */
    @Override
    public void onDisable() {
        classManager.getArenaConfig().saveArenas();
        classManager.getInventoryConfig().saveInventories();
        classManager.getDbConfig().saveDb();
        classManager.getArenaManager().clearBlocks();
    }

    public static String Color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
