// Stand-in for the Minecraft server's API, which no registry here serves: only what the plugin calls.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

/** Slots that keep a copy of each stack put into them; getItem hands out the kept stack. */
public class Inventory {

    private final InventoryType type;
    private final ItemStack[] items;
    private final String title;

    public Inventory(InventoryType type, int size, String title) {
        this.type = type;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public InventoryType getType() {
        return type;
    }

    public int getSize() {
        return items.length;
    }

    /** Stand-in: the title that a view of this inventory shows. */
    public String getTitle() {
        return title;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item == null ? null : item.clone();
    }

    public ItemStack[] getContents() {
        return items.clone();
    }

    public void clear() {
        java.util.Arrays.fill(items, null);
    }

    public HashMap<Integer, ItemStack> all(Material material) {
        HashMap<Integer, ItemStack> found = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null && items[i].getType() == material) {
                found.put(i, items[i]);
            }
        }
        return found;
    }

    public int firstEmpty() {
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) {
                return i;
            }
        }
        return -1;
    }
}
