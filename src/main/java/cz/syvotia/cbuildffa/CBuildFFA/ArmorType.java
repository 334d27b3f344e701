/*
 * Names the four armor pieces a player wears, ordered from head to feet.
 */
package cz.syvotia.cbuildffa.CBuildFFA;

public enum ArmorType {
    HELMET,
    CHESTPLATE,
    LEGGINGS,
    BOOTS
}
