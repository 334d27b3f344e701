/*
 * Loads kills and deaths from db.yml in the plugin's data folder into PlayerManager's two maps on
 * construction, and writes them back as kills.<uuid> and deaths.<uuid> in saveDb. Both directions
 * use the same FileConfiguration, so saving overwrites only keys present in the maps and leaves
 * other keys read from the file.
 */
package cz.syvotia.cbuildffa.CBuildFFA.managers.configmanagers;

import cz.syvotia.cbuildffa.CBuildFFA.Main;
import cz.syvotia.cbuildffa.CBuildFFA.managers.PlayerManager;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Keeps db.yml, the kills and deaths keyed by UUID, in step with PlayerManager.
 */
public class DbConfig {

    private FileConfiguration config;
    private File file;
    private PlayerManager playerManager;

    public DbConfig(PlayerManager playerManager)
    {
        this.playerManager = playerManager;
        createConfig();
    }

    public void createConfig()
    {
        file = new File(Main.plugin.getDataFolder(), "db.yml");
        config = YamlConfiguration.loadConfiguration(file);
        load("kills", playerManager.getKills());
        load("deaths", playerManager.getDeaths());
    }

    private void load(String path, Map<UUID, Integer> counts)
    {
        ConfigurationSection section = config.getConfigurationSection(path);
        // A missing file loads as an empty configuration, so on a first start both sections are
        // absent and the maps keep what they held.
        if(section == null)
            return;
        for(String uuid : section.getKeys(false))
        {
            // Each key must parse as a UUID; UUID.fromString throws on anything else, ending the
            // load.
            counts.put(UUID.fromString(uuid), section.getInt(uuid));
        }
    }

    public boolean saveDb()
    {
        for(Map.Entry<UUID, Integer> entry : playerManager.getKills().entrySet())
            config.set("kills." + entry.getKey(), entry.getValue());
        for(Map.Entry<UUID, Integer> entry : playerManager.getDeaths().entrySet())
            config.set("deaths." + entry.getKey(), entry.getValue());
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
}
