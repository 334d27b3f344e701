// Stand-in for the Minecraft server's API, which no registry here serves: only what the plugin calls.
package org.bukkit.entity;

public class EnderPearl extends Projectile {

    public EnderPearl(Entity shooter) {
        super(EntityType.ENDER_PEARL, shooter);
    }
}
