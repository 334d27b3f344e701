// Stand-in for the Minecraft server's API, which no registry here serves: only what the plugin calls.
package org.bukkit.entity;

public class Projectile extends Entity {

    private final Entity shooter;

    public Projectile(EntityType type, Entity shooter) {
        super(type);
        this.shooter = shooter;
    }

    public Entity getShooter() {
        return shooter;
    }
}
