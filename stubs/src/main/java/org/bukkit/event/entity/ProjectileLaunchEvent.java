// Stand-in for the Minecraft server's API, which no registry here serves: only what the plugin calls.
package org.bukkit.event.entity;

import org.bukkit.entity.Projectile;

public class ProjectileLaunchEvent extends ProjectileEvent {

    public ProjectileLaunchEvent(Projectile projectile) {
        super(projectile);
    }
}
