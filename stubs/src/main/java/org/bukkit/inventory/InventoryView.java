// Stand-in for the Minecraft server's API, which no registry here serves: only what the plugin calls.
package org.bukkit.inventory;

import org.bukkit.entity.Player;

/** An open inventory: its raw slots are the top inventory's, then the player's own. */
public class InventoryView {

    private final Player player;
    private final Inventory top;
    private ItemStack cursor;

    public InventoryView(Player player, Inventory top) {
        this.player = player;
        this.top = top;
    }

    public Player getPlayer() {
        return player;
    }

    public Inventory getTopInventory() {
        return top;
    }

    public Inventory getInventory(int rawSlot) {
        return rawSlot < top.getSize() ? top : player.getInventory();
    }

    public int convertSlot(int rawSlot) {
        return rawSlot < top.getSize() ? rawSlot : rawSlot - top.getSize();
    }

    public String getTitle() {
        return top.getTitle();
    }

    public ItemStack getCursor() {
        return cursor;
    }

    public void setCursor(ItemStack cursor) {
        this.cursor = cursor;
    }
}
