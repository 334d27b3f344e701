// Stand-in for the Minecraft server's API, which no registry here serves: only what the plugin calls.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player extends Entity implements CommandSender, OfflinePlayer {

    private final Server server;
    private final String name;
    private final UUID uuid;
    private final PlayerInventory inventory = new PlayerInventory();
    private final List<PotionEffect> effects = new ArrayList<>();
    private Location location;
    private double health = 20;
    private int foodLevel = 20;
    private int noDamageTicks;
    private GameMode gameMode = GameMode.SURVIVAL;
    private InventoryView openView;
    private boolean op;
    private boolean online;
    private boolean dead;
    private int teleports;

    public Player(Server server, String name) {
        super(EntityType.PLAYER);
        this.server = server;
        this.name = name;
        // as an offline-mode server makes it, so the same name is the same player after a restart
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public void sendMessage(String message) {
        server.tell(this, message);
    }

    /**
     * Only op status counts here; Bukkit also weighs granted permissions and each permission's
     * default.
     */
    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public Location getLocation() {
        return location.clone();
    }

    /**
     * This always succeeds and fires no event, whereas Bukkit fires a teleport event and returns
     * false when it is cancelled.
     */
    public boolean teleport(Location to) {
        location = to.clone();
        teleports++;
        return true;
    }

    /** Stand-in: how often the player was moved, so the server sees a plugin teleport during an event. */
    public int getTeleports() {
        return teleports;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        // There is no range check here; Bukkit throws for health below zero or above the maximum.
        this.health = health;
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public void setNoDamageTicks(int ticks) {
        this.noDamageTicks = ticks;
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<>(effects);
    }

    public void removePotionEffect(PotionEffectType type) {
        effects.removeIf(effect -> effect.getType() == type);
    }

    public InventoryView openInventory(Inventory inventory) {
        openView = new InventoryView(this, inventory);
        return openView;
    }

    public InventoryView getOpenInventory() {
        return openView;
    }

    public void closeInventory() {
        openView = null;
    }

    public void setDead(boolean dead) {
        this.dead = dead;
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public class Spigot {

        /** Brings a dead player back at the world spawn; a living one is left as is. */
        public void respawn() {
            // No respawn event fires and a bed spawn is never used here, unlike Bukkit.
            if (dead) {
                dead = false;
                health = 20;
                foodLevel = 20;
                teleport(server.getSpawn());
            }
        }
    }
}
