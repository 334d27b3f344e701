/*
 * Loads config.yml into cached fields: chat messages, the commands run after leaving and after a
 * kill, the armor pieces and the default inventory slots. createConfig and reloadConfig both read
 * the file and call loadVars. When loadVars fails, setDefaults writes the default keys and saves
 * the file, and loadVars runs once more. Other code reads the results through the getters, so an
 * edited file takes effect only after reloadConfig. The armor and inventory lists are cleared and
 * refilled in place on each load rather than replaced.
 */
package cz.syvotia.cbuildffa.CBuildFFA.managers.configmanagers;

import cz.syvotia.cbuildffa.CBuildFFA.Armor;
import cz.syvotia.cbuildffa.CBuildFFA.ArmorType;
import cz.syvotia.cbuildffa.CBuildFFA.Item;
import cz.syvotia.cbuildffa.CBuildFFA.Main;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Config {

    private FileConfiguration config;
    private File file;
    private String prefix;
    private String noPerm;
    private String arenaCreated;
    private String arenaDeleted;
    private String spawnSet;
    private String killYSet;
    private String arenaJoined;
    private String arenaLeft;
    private String configReloaded;
    private String noArena;
    private String notInArena;
    private String arenaNotExist;
    private String arenaNotSet;
    private String alrInArena;
    private String itemsYSet;
    private String guiTitle;
    private String noEdit;
    private String invSaved;
    private String died;
    private String killedBy;
    private String playerJoined;
    private String playerLeft;
    /**
     * Filled from the commandsAfterLeave key with getStringList, which gives an empty list for a
     * missing key instead of raising an error.
     */
    private List<String> commands;
    private List<String> killCommands;
    private String noTeleport;
    private String arenaAlrExists;
    /**
     * Created once and refilled in place by loadVars, so a list obtained from getArmorList sees
     * the new pieces after a reload.
     */
    private List<Armor> armorList = new ArrayList<>();
    /**
     * Each entry pairs an item with the inventory slot number parsed from its key under
     * defaultInventory.
     */
    private List<Item> defaultInventory = new ArrayList<>();

    public Config()
    {
        createConfig();
    }

    //setting up config
    public void createConfig()
    {
        file = new File(Main.plugin.getDataFolder(), "config.yml");

        // A file that does not exist loads as an empty configuration, and saving it creates an
        // empty config.yml. The first loadVars then finds no armor section, fails, and so the
        // defaults get written.
        if( !file.exists())
        {
            config = YamlConfiguration.loadConfiguration(file);

            saveConfig();
        }

        config = YamlConfiguration.loadConfiguration(file);

        // Runs before loadVars, so a config that lacks only commandsAfterKill gets the default
        // kill command added and saved instead of loading an empty list.
        checkKillCommands();

        if( !loadVars())
        {
            Main.plugin.getServer().getLogger().severe("[CBuildFFA] Something is missing in config! Creating new config..");
            // setDefaults writes every section loadVars reads, then the values are loaded again
            // from the updated config.
            setDefaults();
            loadVars();
        } else
        {
            Main.plugin.getServer().getLogger().info("[CBuildFFA] Config successfully loaded");
        }
    }

    //saving config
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

    //reloading config
    public void reloadConfig()
    {
        // Unlike createConfig, this path skips checkKillCommands, so a missing commandsAfterKill
        // key loads here as an empty list.
        config = YamlConfiguration.loadConfiguration(file);
        if(!loadVars())
        {
            Main.plugin.getServer().getLogger().severe("[CBuildFFA] Something is missing in config! Creating new config..");
            setDefaults();
            loadVars();
        } else
        {
            Main.plugin.getServer().getLogger().info("[CBuildFFA] Config successfully loaded");
        }
    }

    //setting up defaults if config is broken
    public void setDefaults()
    {
        // Only the listed keys are overwritten, and other keys already in the file stay. The &
        // codes and the %arena%, %victim%, %killer% and %player% placeholders are stored as plain
        // text.
        config.set("Messages.Prefix", "&8[&3BuildFFA&8] &r");
        config.set("Messages.noPerm", "&cYou are not allowed to do this!");
        config.set("Messages.arenaCreated", "&7Arena &b%arena% &7created");
        config.set("Messages.spawnSet", "&7Spawn for &b%arena% &7set!");
        config.set("Messages.killYSet", "&7Kill Y coordination for &b%arena% &7set!");
        config.set("Messages.arenaJoined", "&7Joined arena &b%arena%");
        config.set("Messages.arenaLeft", "&7Left arena &b%arena%");
        config.set("Messages.configReloaded", "&7Config reloaded!");
        config.set("Messages.noArena", "&cThere are no arenas created!");
        config.set("Messages.notInArena", "&cYou are not in arena!");
        config.set("Messages.arenaNotExist", "&cThis arena does not exist!");
        config.set("Messages.arenaNotSet", "&cArena is not set!");
        config.set("Messages.alrInArena", "&cYou are already in arena");
        config.set("Messages.itemsYSet", "&7Items Y coordination for &b%arena% &7set!");
        config.set("Messages.guiTitle", "&bInventory editor");
        config.set("Messages.noEdit", "&cYou can not edit your inventory here!");
        config.set("Messages.arenaDeleted", "&7Arena &b%arena% &7deleted");
        config.set("Messages.invSaved", "&aInventory saved & loaded");
        config.set("Messages.died", "&b%victim% &7died");
        config.set("Messages.killedBy", "&b%victim% &7got killed by &b%killer%");
        config.set("Messages.playerLeft", "&7Player &b%player% &7left the arena");
        config.set("Messages.playerJoined", "&7Player &b%player% &7joined the arena!");
        config.set("Messages.noTeleport", "&cYou can not teleport there!");
        config.set("Messages.arenaAlrExists", "&cArena already exists!");

        // The sword's display name keeps its & codes as written. Knockback level 1 is added with
        // the normal level limit in force, which is what the false argument means.
        ItemStack sword = new ItemStack(Material.GOLDEN_SWORD, 1);
        ItemMeta meta = sword.getItemMeta();
        meta.setDisplayName("&aGolden sword");
        meta.addEnchant(Enchantment.KNOCKBACK, 1, false);
        sword.setItemMeta(meta);
        // Keys under defaultInventory are slot numbers that loadVars parses with Integer.parseInt.
        // Here slots 4 to 7 are left empty and slot 8 holds the ender pearl.
        config.set("defaultInventory.0", sword);
        config.set("defaultInventory.1", new ItemStack(Material.SANDSTONE, 32));
        config.set("defaultInventory.2", new ItemStack(Material.BOW));
        config.set("defaultInventory.3", new ItemStack(Material.ARROW));
        config.set("defaultInventory.8", new ItemStack(Material.ENDER_PEARL));
        ItemStack helmet = new ItemStack(Material.LEATHER_HELMET);
        ItemMeta helmetMeta = helmet.getItemMeta();
        helmetMeta.addEnchant(Enchantment.PROTECTION_ENVIRONMENTAL, 1, false);
        helmet.setItemMeta(helmetMeta);
        // Armor keys must be exactly helmet, chestplate, leggings or boots, because loadVars skips
        // any other name.
        config.set("armor.helmet", helmet);
        config.set("armor.chestplate", new ItemStack(Material.CHAINMAIL_CHESTPLATE));
        config.set("armor.leggings", new ItemStack(Material.LEATHER_LEGGINGS));
        config.set("armor.boots", new ItemStack(Material.LEATHER_BOOTS));

        // Stored as a list even with one entry, since loadVars reads it with getStringList.
        config.set("commandsAfterLeave", new ArrayList<>(Arrays.asList("lobby")));

        List<String> commands = new ArrayList<>();
        commands.add("eco give %player% 50");
        config.set("commandsAfterKill", commands);

        Main.plugin.getServer().getLogger().info("[CBuildFFA] Default config created!");

        // Saving persists the defaults, so the next start reads them from the file instead of
        // repeating this step.
        saveConfig();
    }

    //adding commandsAfterKill if it is missing
    public void checkKillCommands()
    {
        // Only a missing key is filled; an existing list is kept, even an empty one.
        if(!config.contains("commandsAfterKill"))
        {
            List<String> commands = new ArrayList<>();
            commands.add("eco give %player% 50");
            config.set("commandsAfterKill", commands);
        }
        // Saves even when nothing was added, so the file is rewritten on every createConfig call.
        saveConfig();
    }

    //loading vars from config
    public boolean loadVars()
    {
        try
        {
            // Fields are set one by one. If a later step throws, the fields set before it keep
            // their new values until the defaults are loaded.
            prefix = Main.Color(config.getString("Messages.Prefix"));
            noPerm = Main.Color(config.getString("Messages.noPerm"));
            arenaCreated = Main.Color(config.getString("Messages.arenaCreated"));
            spawnSet = Main.Color(config.getString("Messages.spawnSet"));
            killYSet = Main.Color(config.getString("Messages.killYSet"));
            arenaJoined = Main.Color(config.getString("Messages.arenaJoined"));
            arenaLeft = Main.Color(config.getString("Messages.arenaLeft"));
            configReloaded = Main.Color(config.getString("Messages.configReloaded"));
            noArena = Main.Color(config.getString("Messages.noArena"));
            notInArena = Main.Color(config.getString("Messages.notInArena"));
            arenaNotExist = Main.Color(config.getString("Messages.arenaNotExist"));
            arenaNotSet = Main.Color(config.getString("Messages.arenaNotSet"));
            alrInArena = Main.Color(config.getString("Messages.alrInArena"));
            itemsYSet = Main.Color(config.getString("Messages.itemsYSet"));
            guiTitle = Main.Color(config.getString("Messages.guiTitle"));
            noEdit = Main.Color(config.getString("Messages.noEdit"));
            arenaDeleted = Main.Color(config.getString("Messages.arenaDeleted"));
            invSaved = Main.Color(config.getString("Messages.invSaved"));
            died = Main.Color(config.getString("Messages.died"));
            killedBy = Main.Color(config.getString("Messages.killedBy"));
            playerLeft = Main.Color(config.getString("Messages.playerLeft"));
            playerJoined = Main.Color(config.getString("Messages.playerJoined"));
            commands = config.getStringList("commandsAfterLeave");
            noTeleport = Main.Color(config.getString("Messages.noTeleport"));
            arenaAlrExists = Main.Color(config.getString("Messages.arenaAlrExists"));

            killCommands = config.getStringList("commandsAfterKill");

            armorList.clear();
            // A missing armor section makes getConfigurationSection return null and getKeys throw.
            // The outer catch turns that into false, which makes the caller write the defaults.
            for(String armor : config.getConfigurationSection("armor").getKeys(false))
            {
                // A value that is not an item stack fails this cast and, like a missing section,
                // ends the whole load with false.
                ItemStack item = (ItemStack) config.get("armor." + armor);
                if(item == null)
                    continue;
                // Pieces are added in the order their keys appear in the section.
                switch(armor)
                {
                    case "helmet":
                        armorList.add(new Armor(ArmorType.HELMET, item));
                        break;
                    case "chestplate":
                        armorList.add(new Armor(ArmorType.CHESTPLATE, item));
                        break;
                    case "leggings":
                        armorList.add(new Armor(ArmorType.LEGGINGS, item));
                        break;
                    case "boots":
                        armorList.add(new Armor(ArmorType.BOOTS, item));
                        break;
                    // Unknown names are ignored without a log line.
                    default:
                        continue;
                }
            }

            ConfigurationSection invSection = config.getConfigurationSection("defaultInventory");
            defaultInventory.clear();
            // Each slot is tried on its own, so one bad entry is logged and skipped while the rest
            // still load. For example, a key "a" fails parseInt and is dropped, while "8" becomes
            // slot 8.
            for(String slot : invSection.getKeys(false))
            {
                try
                {
                    defaultInventory.add(new Item(invSection.getItemStack(slot), Integer.parseInt(slot)));
                } catch (Exception e)
                {
                    Main.plugin.getServer().getLogger().severe("[CBuildFFA] Failed loading item at slot " + slot + "! Check the config");
                }

            }
            // Bad inventory slots do not change this result; only the failures in the outer block
            // do.
            return true;
        } catch(Exception e)
        {
            // The exception itself is not logged here; only the caller's severe log line reports
            // the failure.
            return false;
        }
    }

    //getters

    public String getPrefix()
    {
        return prefix;
    }

    public String getNoPerm()
    {
        return noPerm;
    }

    public String getArenaCreated()
    {
        return arenaCreated;
    }

    public String getSpawnSet()
    {
        return spawnSet;
    }

    public String getKillYSet()
    {
        return killYSet;
    }

    public String getArenaJoined()
    {
        return arenaJoined;
    }

    public String getArenaLeft()
    {
        return arenaLeft;
    }

    public String getConfigReloaded()
    {
        return configReloaded;
    }

    public String getNoArena()
    {
        return noArena;
    }

    public String getNotInArena()
    {
        return notInArena;
    }

    public String getArenaNotExist()
    {
        return arenaNotExist;
    }

    public String getArenaNotSet()
    {
        return arenaNotSet;
    }

    public String getAlrInArena()
    {
        return alrInArena;
    }

    /**
     * Returns the list that loadVars refills, so callers holding it see each reload.
     */
    public List<Item> getDefaultInventory()
    {
        return defaultInventory;
    }

    public String getItemsYSet()
    {
        return itemsYSet;
    }

    public String getGuiTitle()
    {
        return guiTitle;
    }

    public String getNoEdit()
    {
        return noEdit;
    }

    public String getArenaDeleted()
    {
        return arenaDeleted;
    }

    public String getInvSaved()
    {
        return invSaved;
    }

    public String getDied()
    {
        return died;
    }

    public String getKilledBy()
    {
        return killedBy;
    }

    public String getPlayerJoined()
    {
        return playerJoined;
    }

    public String getPlayerLeft()
    {
        return playerLeft;
    }

    /**
     * Holds the commandsAfterLeave entries.
     */
    public List<String> getCommands()
    {
        return commands;
    }

    public List<Armor> getArmorList()
    {
        return armorList;
    }

    public String getNoTeleport()
    {
        return noTeleport;
    }

    /**
     * The header and footer wrap the configured prefix, while the command lines are fixed text not
     * read from the config.
     */
    public void sendHelp(Player p)
    {
        p.sendMessage(Main.Color("&8&m-------------&r " + getPrefix() + "&8&m-------------"));
        p.sendMessage("");
        p.sendMessage(Main.Color("&b/bffa create <arena> &7- Creates a new arena"));
        p.sendMessage(Main.Color("&b/bffa delete <arena> &7- Deletes an arena"));
        p.sendMessage(Main.Color("&b/bffa reload &7- Reloads the config"));
        p.sendMessage(Main.Color("&b/bffa setspawn <arena> &7- Sets spawn for arena"));
        p.sendMessage(Main.Color("&b/bffa setitemsy <arena> &7- Sets Y location for giving items"));
        p.sendMessage(Main.Color("&b/bffa setkilly <arena> &7- Sets Y location for killing"));
        p.sendMessage(Main.Color("&b/bffa gui &7- Opens inventory editor"));
        p.sendMessage(Main.Color("&b/bffa join <arena> &7- Joins an arena"));
        p.sendMessage(Main.Color("&b/bffa leave &7- Leaves current arena"));
        p.sendMessage(Main.Color("&b/bffa list &7- Shows created arenas"));
        p.sendMessage(Main.Color("&b/bffa help &7- Shows this message"));
        p.sendMessage("");
        p.sendMessage(Main.Color("&8&m-------------&r " + getPrefix() + "&8&m-------------"));

    }

    public String getArenaAlrExists()
    {
        return arenaAlrExists;
    }

    /**
     * Entries keep their %player% placeholder as written in the config.
     */
    public List<String> getKillCommands()
    {
        return killCommands;
    }
}
