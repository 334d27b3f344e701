/*
 * Holds the loaded arenas, keyed by the name given at creation, and a list of player-placed blocks
 * waiting to be removed. Events adds blocks as players build. clearBlocks turns them to air and
 * empties the list.
 */
package cz.syvotia.cbuildffa.CBuildFFA.managers;

import cz.syvotia.cbuildffa.CBuildFFA.Arena;
import cz.syvotia.cbuildffa.CBuildFFA.Main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class ArenaManager {

    /**
     * The key is the name as passed to createArena, so creating an arena with an existing name
     * replaces that arena.
     */
    HashMap<String, Arena> arenaHashMap = new HashMap<>();

    public HashMap<String, Arena> getArenaHashMap() {
        return arenaHashMap;
    }

    private List<Block> blocksToClear = new ArrayList<>();

    public List<Arena> getArenas() {
        List<Arena> arenas = new ArrayList<>();
        for(Map.Entry<String, Arena> arena : arenaHashMap.entrySet()) {
            arenas.add(arena.getValue());
        }
        return arenas;
    }

    /**
     * Scans the values ignoring case, so "Spawn" finds an arena created as "spawn". Returns null
     * when nothing matches. If two names differ only in case, the one the HashMap iterates first
     * wins.
     */
    public Arena getArena(String arenaName) {
        for(Map.Entry<String, Arena> arena : arenaHashMap.entrySet()) {
            String name = arena.getValue().getName();
            if(name.equalsIgnoreCase(arenaName)) {
                return arena.getValue();
            }
        }
        return null;
    }

    public void createArena(String name, Location spawn, Integer killY, Integer itemsY) {
        arenaHashMap.put(name, new Arena(name, spawn, killY, itemsY));
        Main.plugin.getServer().getLogger().info("[CBuildFFA] Arena " + name + " created/loaded!");
    }

    /**
     * Removes by the exact key arena.getName().
     */
    public void deleteArena(Arena arena) {
        arenaHashMap.remove(arena.getName());
        Main.plugin.getServer().getLogger().info("[CBuildFFA] Arena " + arena.getName() + " deleted!");
    }

    public void addBlock(Block b) {
        blocksToClear.add(b);
    }

    /**
     * Blocks that are already air are skipped. A block queued twice is set to air on its first
     * visit and skipped on its second. The list is emptied afterwards.
     */
    public void clearBlocks() {
        if(!blocksToClear.isEmpty()) {
            for(Block b : blocksToClear) {
                if(b.getType() != Material.AIR) {
                    b.setType(Material.AIR);
                }
            }
            blocksToClear.clear();
        }
    }

    public void broadcastToArena(Arena arena, String msg) {
        for(Player p : arena.getPlayers()) {
            p.sendMessage(msg);
        }
    }
}
