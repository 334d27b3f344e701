// Stand-in for the Minecraft server's API, which no registry here serves: only what the plugin calls.
package org.bukkit;

import java.util.LinkedHashMap;
import java.util.Map;

/** A place in the one world of the stand-in server. */
public class Location implements Cloneable {

    private final double x;
    private final double y;
    private final double z;

    public Location(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    @Override
    public Location clone() {
        return new Location(x, y, z);
    }

    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("==", "Location");
        map.put("x", x);
        map.put("y", y);
        map.put("z", z);
        return map;
    }

    public static Location deserialize(Map<?, ?> map) {
        return new Location(((Number) map.get("x")).doubleValue(), ((Number) map.get("y")).doubleValue(),
                ((Number) map.get("z")).doubleValue());
    }

    @Override
    public String toString() {
        return x + " " + y + " " + z;
    }
}
