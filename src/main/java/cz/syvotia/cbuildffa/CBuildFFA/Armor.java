/*
 * Pairs an ArmorType with the ItemStack for it; both are set once in the constructor and
 * afterwards only read through the two getters.
 */
package cz.syvotia.cbuildffa.CBuildFFA;

import org.bukkit.inventory.ItemStack;

public class Armor {

    private ArmorType armorType;
    private ItemStack itemStack;

    public Armor(ArmorType armorType, ItemStack itemStack) {
        this.armorType = armorType;
        this.itemStack = itemStack;
    }

    public ArmorType getArmorType() {
        return armorType;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }
}
