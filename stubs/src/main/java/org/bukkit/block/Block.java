// Stand-in for the Minecraft server's API, which no registry here serves: only what the plugin calls.
package org.bukkit.block;

import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;

/** A block of the world, which is held by the server as a map from "x y z" to what is not air. */
public class Block {

    private final Map<String, Material> world;
    private final int x;
    private final int y;
    private final int z;

    public Block(Map<String, Material> world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() {
        return world.getOrDefault(x + " " + y + " " + z, Material.AIR);
    }

    public void setType(Material type) {
        if (type == Material.AIR) {
            world.remove(x + " " + y + " " + z);
        } else {
            world.put(x + " " + y + " " + z, type);
        }
    }

    public Location getLocation() {
        return new Location(x, y, z);
    }
}
