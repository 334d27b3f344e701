// Stand-in for the Minecraft server's API, which no registry here serves: only what the plugin calls.
package org.bukkit.event.entity;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Event;

public abstract class ProjectileEvent extends Event {

    private final Projectile projectile;

    protected ProjectileEvent(Projectile projectile) {
        this.projectile = projectile;
    }

    public Projectile getEntity() {
        return projectile;
    }

    public EntityType getEntityType() {
        return projectile.getType();
    }
}
