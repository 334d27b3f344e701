/*
 * Connects inventories.yml in the plugin's data folder to InventoryManager: construction reads the
 * file and passes the parsed config to loadInventory, and saveInventories lets InventoryManager
 * write its layouts into that same config object before it is saved to disk.
 */
package cz.syvotia.cbuildffa.CBuildFFA.managers.configmanagers;

import cz.syvotia.cbuildffa.CBuildFFA.Main;
import cz.syvotia.cbuildffa.CBuildFFA.managers.InventoryManager;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Keeps inventories.yml, the players' saved layouts keyed by UUID, in step with InventoryManager.
 */
public class InventoryConfig {

    private FileConfiguration config;
    private File file;
    private InventoryManager inventoryManager;

    public InventoryConfig(InventoryManager inventoryManager)
    {
        this.inventoryManager = inventoryManager;
        createConfig();
    }

    public void createConfig()
    {
        file = new File(Main.plugin.getDataFolder(), "inventories.yml");
        config = YamlConfiguration.loadConfiguration(file);
        inventoryManager.loadInventory(config);
    }

    public boolean saveInventories()
    {
        inventoryManager.saveInventories(config);
        try
        {
            config.save(file);
            return true;
        } catch(IOException e)
        {
            // When the file can't be written the stack trace is printed and false returned.
            e.printStackTrace();
            return false;
        }
    }
}
