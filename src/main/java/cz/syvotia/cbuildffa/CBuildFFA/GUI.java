/*
 * Builds a 27-slot chest view with the configured title and shows it to the player. Gray glass
 * panes fill the top and bottom rows. Each item in the player's layout, taken from the inventory
 * manager, is placed at slot 9 plus its own slot index.
 */
package cz.syvotia.cbuildffa.CBuildFFA;

import cz.syvotia.cbuildffa.CBuildFFA.managers.InventoryManager;
import cz.syvotia.cbuildffa.CBuildFFA.managers.configmanagers.Config;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class GUI {

    private Config config;
    private InventoryManager inventoryManager;

    public GUI(Config config, InventoryManager inventoryManager) {
        this.config = config;
        this.inventoryManager = inventoryManager;
    }


    public void openInventoryManager(Player p) {
        Inventory inv = Bukkit.createInventory(null, 27, config.getGuiTitle());
        // The top border is slots 0 to 8; the middle row, from slot 9, holds the layout.
        for(int i = 0; i < 9; i++) {
            inv.setItem(i, new ItemStack(Material.GRAY_STAINED_GLASS_PANE, 1));
        }
        // The bottom border fills slots 18 to 26, which leaves slots 9 to 17 free for the layout.
        for(int i = 18; i < 27; i++) {
            inv.setItem(i, new ItemStack(Material.GRAY_STAINED_GLASS_PANE, 1));
        }
        int invSlot = 9;
        // Layout slot 0 lands at 9 and slot 8 at 17; a slot index of 9 or more would fall into the
        // bottom border row.
        for(Item item : inventoryManager.getPlayerInventory(p)) {
            inv.setItem(invSlot + item.getSlot(), item.getItem());
        }
        p.openInventory(inv);
    }

}
