// Stand-in for the Minecraft server's API, which no registry here serves: only what the plugin calls.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

/** 36 slots, then boots, leggings, chestplate and helmet in slots 36 to 39. */
public class PlayerInventory extends Inventory {

    public PlayerInventory() {
        super(InventoryType.PLAYER, 40, "Inventory");
    }

    public void setBoots(ItemStack item) {
        setItem(36, item);
    }

    public void setLeggings(ItemStack item) {
        setItem(37, item);
    }

    public void setChestplate(ItemStack item) {
        setItem(38, item);
    }

    public void setHelmet(ItemStack item) {
        setItem(39, item);
    }
}
