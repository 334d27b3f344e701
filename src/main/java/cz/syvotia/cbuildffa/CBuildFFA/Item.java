/*
 * Pairs an item stack with a slot index. Each call to getItem colors the stack's display name and
 * makes it unbreakable, writing this meta back into the stored stack before returning that same
 * stack.
 */
package cz.syvotia.cbuildffa.CBuildFFA;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Item {

    private ItemStack item;
    private Integer slot;

    public Item(ItemStack item, Integer slot) {
        this.item = item;
        this.slot = slot;
    }

    public ItemStack getItem() {
        ItemMeta meta = item.getItemMeta();
        String name = meta.getDisplayName();
        if(name != null) {
            name = Main.Color(name);
            meta.setDisplayName(name);
        }
        meta.setUnbreakable(true);
        item.setItemMeta(meta);
        return item;
    }

    public Integer getSlot() {
        return slot;
    }
}
