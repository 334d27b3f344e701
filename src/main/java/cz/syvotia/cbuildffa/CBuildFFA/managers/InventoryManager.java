/*
 * Keeps each player's saved item layout as Item objects, each pairing a stack with a slot, keyed
 * by UUID. The configured default layout is the fallback. loadInventory fills the map from a
 * section whose keys are UUIDs, with slot numbers beneath them. saveInventories writes the map
 * back in the same shape. Events replaces entries when a layout GUI closes, and getSlot looks
 * materials up in a player's effective layout.
 */
package cz.syvotia.cbuildffa.CBuildFFA.managers;

import cz.syvotia.cbuildffa.CBuildFFA.Item;
import cz.syvotia.cbuildffa.CBuildFFA.managers.configmanagers.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class InventoryManager {

    private Config config;
    /**
     * Read once from Config in the constructor.
     */
    private List<Item> defaultInventory;
    private HashMap<UUID, List<Item>> playerInventory = new HashMap<>();

    public InventoryManager(Config config) {
        this.config = config;
        this.defaultInventory = config.getDefaultInventory();
    }

    public void loadInventory(ConfigurationSection section) {
        if(section == null) {
            return;
        }
        // Each top-level key must be a UUID string and each child key an integer, or fromString or
        // parseInt throws. A child key 3 yields an Item with slot 3.
        for(String uuid : section.getKeys(false)) {
            List<Item> items = new ArrayList<>();
            for(String slot : section.getConfigurationSection(uuid).getKeys(false)) {
                ItemStack item = section.getItemStack(uuid + "." + slot);
                items.add(new Item(item, Integer.parseInt(slot)));
            }
            playerInventory.put(UUID.fromString(uuid), items);
        }
    }

    public void saveInventories(ConfigurationSection section) {
        for (Map.Entry<UUID, List<Item>> entry : getPlayerInventory().entrySet()) {
            UUID uuid = entry.getKey();
            // Clearing the player's section first drops slots from an older save that are no
            // longer in the list. Players absent from the map keep whatever the section already
            // holds.
            section.set(uuid.toString(), null);
            List<Item> items = entry.getValue();
            for (Item item : items) {
                section.set(uuid.toString() + "." + item.getSlot(), item.getItem());
            }
        }
    }

    public HashMap<UUID, List<Item>> getPlayerInventory() {
        return playerInventory;
    }

    /**
     * A missing or empty saved list falls back to the default, so a player who saved an empty row
     * gets the default layout.
     */
    public List<Item> getPlayerInventory(Player p) {
        List<Item> items = getPlayerInventory().get(p.getUniqueId());
        if(items == null || items.isEmpty()) {
            items = defaultInventory;
        }
        return items;
    }

    /**
     * Returns the slot of the first matching item in list order, or null when the material is not
     * in the effective layout.
     */
    public Integer getSlot(Material mat, Player p) {
        List<Item> items = getPlayerInventory(p);
        for(Item item : items) {
            if(item.getItem().getType() == mat) {
                return item.getSlot();
            }
        }
        return null;
    }
}
