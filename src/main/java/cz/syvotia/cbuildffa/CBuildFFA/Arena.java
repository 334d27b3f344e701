package cz.syvotia.cbuildffa.CBuildFFA;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * An arena and the players in it. Spawn, killY and itemsY stay null until they are set.
 */
public class Arena {

    private String name;
    private Location spawn;
    private Integer killY;
    private Integer itemsY;
    private List<Player> players = new ArrayList<>();

    public Arena(String name, Location spawn, Integer killY, Integer itemsY) {
        this.name = name;
        this.spawn = spawn;
        this.killY = killY;
        this.itemsY = itemsY;
    }

    public String getName() {
        return name;
    }

    public Location getSpawn() {
        return spawn;
    }

    public void setSpawn(Location spawn) {
        this.spawn = spawn;
    }

    public Integer getKillY() {
        return killY;
    }

    public void setKillY(Integer killY) {
        this.killY = killY;
    }

    public Integer getItemsY() {
        return itemsY;
    }

    public void setItemsY(Integer itemsY) {
        this.itemsY = itemsY;
    }

    public List<Player> getPlayers() {
        return players;
    }

    public void addPlayer(Player p) {
        players.add(p);
    }

    public void removePlayer(Player p) {
        players.remove(p);
    }

    /**
     * Players can join only once spawn, killY and itemsY are all set.
     */
    public boolean isSet() {
        return spawn != null && killY != null && itemsY != null;
    }
}
