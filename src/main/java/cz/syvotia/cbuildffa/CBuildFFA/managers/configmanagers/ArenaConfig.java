/*
 * Keeps the arenas in arenas.yml in step with the arena manager's map. The constructor makes sure
 * the file exists, reads it and fills the map through loadArenas, which clears the map and calls
 * createArena once for each arena key. saveArenas goes the other way: it rewrites the arenas
 * section from the map and writes the file. Both directions use the one config object, which
 * reloadConfig replaces with a fresh read of the file.
 */
package cz.syvotia.cbuildffa.CBuildFFA.managers.configmanagers;

import cz.syvotia.cbuildffa.CBuildFFA.Arena;
import cz.syvotia.cbuildffa.CBuildFFA.Main;
import cz.syvotia.cbuildffa.CBuildFFA.managers.ArenaManager;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ArenaConfig {

    private FileConfiguration config;
    private File file;
    private ArenaManager arenaManager;

    public ArenaConfig(ArenaManager arenaManager)
    {
        this.arenaManager = arenaManager;
        createConfig();
    }

    /**
     * A missing file loads as an empty configuration, and saving it creates an empty arenas.yml
     * before it is read again. With no arenas section, only a severe log line follows and the map
     * stays empty.
     */
    public void createConfig()
    {
        file = new File(Main.plugin.getDataFolder(), "arenas.yml");

        if(!file.exists())
        {
            config = YamlConfiguration.loadConfiguration(file);

            saveConfig();
        }

        config = YamlConfiguration.loadConfiguration(file);

        if(!loadArenas())
            Main.plugin.getServer().getLogger().severe("[CBuildFFA] There are not any arenas created! Create some");
    }

    public boolean saveConfig()
    {
        try
        {
            config.save(file);
            return true;
        } catch(IOException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Only re-reads the file; the manager's map keeps its arenas until loadArenas runs again.
     */
    public void reloadConfig()
    {
        config = YamlConfiguration.loadConfiguration(file);
    }

    /**
     * Returns true whenever an arenas section exists, even an empty one, and false otherwise.
     */
    public boolean loadArenas()
    {
        // Clearing first means an arena removed from the file is also gone from the map after
        // loading.
        arenaManager.getArenaHashMap().clear();

        if(config.contains("arenas"))
        {
            ConfigurationSection section = config.getConfigurationSection("arenas");
            if(section == null)
                return false;
            // getKeys(false) gives only the direct children, so each arena name is one key
            // whatever fields sit under it.
            for(String arena : section.getKeys(false))
            {
                Location loc = (Location) section.get(arena + ".spawn");
                // A missing height stays null, so the arena is not set; getInt would give 0.
                Integer killY = section.contains(arena + ".killY") ? section.getInt(arena + ".killY") : null;
                Integer itemsY = section.contains(arena + ".itemsY") ? section.getInt(arena + ".itemsY") : null;
                if(loc == null)
                    Main.plugin.getServer().getLogger().info("[CBuildFFA] Spawn for arena " + arena + " spawn is not set!");
                if(killY == null)
                    Main.plugin.getServer().getLogger().info("[CBuildFFA] Killing Y coordination for arena " + arena + " not set!");
                if(itemsY == null)
                    Main.plugin.getServer().getLogger().info("[CBuildFFA] Items Y coordination for arena " + arena + " not set!");
                // The arena is created even when values are missing; the log lines above only
                // report the gaps.
                arenaManager.createArena(arena, loc, killY, itemsY);

            }
            return true;
        }
        return false;
    }

    public boolean saveArenas()
    {
        // The whole section is dropped before rewriting, so deleted arenas disappear from the
        // file, the last one too.
        config.set("arenas", null);

        for(Map.Entry<String, Arena> arenaEntry : arenaManager.getArenaHashMap().entrySet())
        {
            Arena arena = arenaEntry.getValue();
            config.set("arenas." + arena.getName() + ".killY", arena.getKillY());
            config.set("arenas." + arena.getName() + ".itemsY", arena.getItemsY());
            config.set("arenas." + arena.getName() + ".spawn", arena.getSpawn());
        }
        saveConfig();
        return true;
    }
}
