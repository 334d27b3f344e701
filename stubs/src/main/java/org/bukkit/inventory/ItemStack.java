// Stand-in for the Minecraft server's API, which no registry here serves: only what the plugin calls.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {

    private Material type;
    private int amount;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /** A copy: changes count once handed back to setItemMeta. */
    public ItemMeta getItemMeta() {
        return meta.clone();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta.clone();
        return true;
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.meta = meta.clone();
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStack i && type == i.type && amount == i.amount && meta.equals(i.meta);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, meta);
    }

    /**
     * The server's serialize nests name, enchantments and unbreakable under one meta entry and
     * leaves the == key to the YAML writer; here they sit flat beside the type.
     */
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("==", "ItemStack");
        map.put("type", type.name());
        map.put("amount", amount);
        if (meta.getDisplayName() != null) {
            map.put("name", meta.getDisplayName());
        }
        if (!meta.getEnchants().isEmpty()) {
            Map<String, Object> enchants = new LinkedHashMap<>();
            meta.getEnchants().forEach((enchantment, level) -> enchants.put(enchantment.name(), level));
            map.put("enchants", enchants);
        }
        if (meta.isUnbreakable()) {
            map.put("unbreakable", true);
        }
        return map;
    }

    public static ItemStack deserialize(Map<?, ?> map) {
        Object amount = map.get("amount");
        ItemStack item = new ItemStack(Material.valueOf((String) map.get("type")), amount == null ? 1 : ((Number) amount).intValue());
        item.meta.setDisplayName((String) map.get("name"));
        if (map.get("enchants") instanceof Map<?, ?> enchants) {
            enchants.forEach((name, level) -> item.meta.addEnchant(Enchantment.valueOf(name.toString()), ((Number) level).intValue(), true));
        }
        item.meta.setUnbreakable(Boolean.TRUE.equals(map.get("unbreakable")));
        return item;
    }

    @Override
    public String toString() {
        // The server prints ItemStack{TYPE x amount, meta}; here it is the type, the amount and
        // the name without colours.
        return type + " x" + amount + (meta.getDisplayName() == null ? "" : " \"" + ChatColor.stripColor(meta.getDisplayName()) + "\"");
    }
}
