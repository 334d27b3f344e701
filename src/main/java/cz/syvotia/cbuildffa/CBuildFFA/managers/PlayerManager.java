/*
 * Tracks each player's free-for-all state: which arena they are in, where to return them on
 * leaving, who hit them last (with a timed expiry), their tracked pearl entities, pending arrow
 * tasks, and kill and death counts. join saves the player's current location and sends them to the
 * arena spawn, and leave reverses this and then runs configured commands as the player. kill reads
 * the last hitter recorded by setHit, credits that player with a kill and a pearl, broadcasts the
 * result, and resets the victim at spawn. Leaderboard methods re-sort the in-memory counters on
 * every call.
 */
package cz.syvotia.cbuildffa.CBuildFFA.managers;

import cz.syvotia.cbuildffa.CBuildFFA.Arena;
import cz.syvotia.cbuildffa.CBuildFFA.Armor;
import cz.syvotia.cbuildffa.CBuildFFA.Item;
import cz.syvotia.cbuildffa.CBuildFFA.Main;
import cz.syvotia.cbuildffa.CBuildFFA.managers.configmanagers.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

public class PlayerManager {

    /**
     * leave stores null here instead of removing the entry, so getPlayerArena returns null both
     * for players who never joined and for those who left.
     */
    private HashMap<Player, Arena> playerArenaHashMap = new HashMap<>();
    /**
     * Keys are matched against a player's UUID in delPearl(Player), so each player can have at
     * most one tracked entity.
     */
    private HashMap<UUID, Entity> pearl = new HashMap<>();
    /**
     * A UUID with no entry counts as zero through getKills(UUID), and the same holds for deaths.
     */
    private HashMap<UUID, Integer> kills = new HashMap<>();
    private HashMap<UUID, Integer> deaths = new HashMap<>();

    private Config config;
    private InventoryManager inventoryManager;
    private ArenaManager arenaManager;

    /**
     * Holds a scheduler task id per player; kill cancels the task and stores null in its place.
     */
    private HashMap<Player, Integer> taskIDArrow = new HashMap<>();

    /**
     * Maps a victim to their last attacker, with null once the hit has expired or been cleared.
     */
    private HashMap<Player, Player> hit = new HashMap<>();
    /**
     * Holds the pending expiry task for each victim, so a newer hit can cancel the older timer.
     */
    private HashMap<Player, Integer> taskID = new HashMap<>();

    /**
     * Written on join and read by leave. Entries are never removed, so the value from the latest
     * join is the one used.
     */
    private HashMap<Player, Location> lastLoc = new HashMap<>();

    public PlayerManager(Config config, InventoryManager inventoryManager,
                         ArenaManager arenaManager) {
        this.config = config;
        this.inventoryManager = inventoryManager;
        this.arenaManager = arenaManager;
    }

    public void setPlayerArena(Player p, Arena arena) {
        this.playerArenaHashMap.put(p, arena);
    }

    /**
     * Returns null for a player who never joined and for one who has left.
     */
    public Arena getPlayerArena(Player p) {
        Arena arena = this.playerArenaHashMap.get(p);
        if(arena == null) {
            return null;
        }
        return arena;
    }

    public void leave(Player p) {
        Arena arena = playerArenaHashMap.get(p);
        if(arena == null) {
            p.sendMessage(this.config.getPrefix() + this.config.getNotInArena());
            return;
        }
        // The arena name is read here, before the membership is cleared below.
        p.sendMessage(this.config.getPrefix() + this.config.getArenaLeft().replace("%arena%", arena.getName()));
        this.arenaManager.broadcastToArena(arena, this.config.getPrefix() + this.config.getPlayerLeft().replace("%player%", p.getName()));

        this.setPlayerArena(p, null);
        arena.removePlayer(p);

        this.clearInventory(p);

        // A player with no saved location stays where they are.
        if(this.getLocation(p) != null) {
            p.teleport(this.getLocation(p));
        }


        for(PotionEffect effect: p.getActivePotionEffects()) {
            p.removePotionEffect(effect.getType());
        }

        if(this.config.getCommands() != null) {
            for(String cmd: this.config.getCommands()) {
                // The check runs before each command, so a command that disconnects the player
                // stops the rest from running.
                if(!p.isOnline()) {
                    continue;
                }
                Bukkit.dispatchCommand(p, cmd);
            }
        }
    }

    public void join(Player p, Arena arena) {
        // An unset arena is rejected before any state changes, and so is a player already in
        // another arena.
        if(!arena.isSet()) {
            p.sendMessage(this.config.getPrefix() + this.config.getArenaNotSet());
            return;
        }
        if(this.getPlayerArena(p) != null) {
            p.sendMessage(this.config.getPrefix() + this.config.getAlrInArena());
            return;
        }

        this.setPlayerArena(p, arena);
        arena.addPlayer(p);

        this.clearInventory(p);

        p.setGameMode(GameMode.SURVIVAL);

        p.sendMessage(this.config.getPrefix() + this.config.getArenaJoined().replace("%arena%", arena.getName()));
        this.arenaManager.broadcastToArena(arena, this.config.getPrefix() + this.config.getPlayerJoined().replace("%player%", p.getName()));

        // The location must be saved before the teleport, otherwise the stored location would be
        // the arena spawn.
        this.setLocation(p);
        p.teleport(arena.getSpawn());

        this.healPlayer(p);

        for(PotionEffect effect: p.getActivePotionEffects()) {
            p.removePotionEffect(effect.getType());
        }
    }

    /**
     * Fills the inventory from the player's stored layout. If checkIfSet rejects that layout, it
     * falls back to the configured default and stores the default under the player's UUID.
     * Configured armor is applied afterwards in every case, and armor types other than the four
     * handled ones are skipped.
     */
    public void loadInventory(Player p) {
        this.clearInventory(p);
        List<Item> items = this.inventoryManager.getPlayerInventory(p);
        if(!checkIfSet(p)) {
            p.sendMessage("not set");
            items = this.config.getDefaultInventory();
            this.inventoryManager.getPlayerInventory().put(p.getUniqueId(), this.config.getDefaultInventory());
        }
        for(Item item: items) {
            p.getInventory().setItem(item.getSlot(), item.getItem());
        }
        for(Armor armor: this.config.getArmorList()) {
            switch (armor.getArmorType()) {
                case HELMET:
                    p.getInventory().setHelmet(armor.getItemStack());
                    break;
                case CHESTPLATE:
                    p.getInventory().setChestplate(armor.getItemStack());
                    break;
                case LEGGINGS:
                    p.getInventory().setLeggings(armor.getItemStack());
                    break;
                case BOOTS:
                    p.getInventory().setBoots(armor.getItemStack());
                    break;
            }
        }

    }

    /**
     * Outside an arena PvP is always on. Inside, it is off above the item height: with itemsY 64,
     * a player at y 64.5 cannot fight.
     */
    public boolean isPvpEnabled(Player p) {
        Arena arena = getPlayerArena(p);
        if (arena == null) {
            return true;
        }
        double y = p.getLocation().getY();
        double itemsY = arena.getItemsY();
        // The comparison is strict, so standing exactly on the item height counts as PvP enabled:
        // y 64.0 with itemsY 64 returns true.
        if (y > itemsY) {
            return false;
        }
        return true;
    }

    public boolean isInArena(Player p) {
        if(getPlayerArena(p) == null) {
            return false;
        }
        return true;
    }

    /**
     * Does nothing for players outside an arena. msg only controls the broadcasts; the kill
     * credit, the pearl reward and the kill commands run either way.
     */
    public void kill(Player victim, boolean msg) {
        if (this.isInArena(victim)) {

            Arena arena = this.getPlayerArena(victim);

            victim.spigot().respawn();

            this.delPearl(victim);

            // The arrow task is cancelled, and null is stored instead of removing the entry.
            if (this.getTaskIDArrow().get(victim) != null) {
                Main.plugin.getServer().getScheduler().cancelTask(this.getTaskIDArrow().get(victim));
                this.getTaskIDArrow().put(victim, null);
            }

            if (this.getLastHit(victim) == null) {
                if (msg) {
                    this.arenaManager.broadcastToArena(arena, this.config.getPrefix() + this.config.getDied().replace("%victim%", victim.getName()));
                }
            } else if (victim != this.getLastHit(victim)) {
                Player killer = this.getLastHit(victim);
                // The kill is counted even if the killer has left the arena; only the pearl reward
                // below requires that the killer is still in one.
                this.addKill(killer.getUniqueId());
                // Adds one pearl to the layout's pearl slot and leaves other stacks as they are. A
                // layout without pearls, or a slot that holds another item, gets none.
                Integer slotToPut = this.inventoryManager.getSlot(Material.ENDER_PEARL, killer);
                ItemStack inSlot = slotToPut == null ? null : killer.getInventory().getItem(slotToPut);
                // For example, a slot holding 3 pearls is set to 4, and an empty slot gets 1.
                int pearlHas = inSlot == null ? 0 : inSlot.getAmount();
                if (this.isInArena(killer) && slotToPut != null && (inSlot == null || inSlot.getType() == Material.ENDER_PEARL)) {
                    killer.getInventory().setItem(slotToPut, new ItemStack(Material.ENDER_PEARL, pearlHas + 1));
                }
                if (msg) {
                    this.arenaManager.broadcastToArena(arena, this.config.getPrefix() + this.config.getKilledBy().replace("%killer%", this.getLastHit(victim).getName()).replace("%victim%", victim.getName()));
                }
                if (this.config.getKillCommands() != null && !this.config.getKillCommands().isEmpty()) {
                    for (String cmd : this.config.getKillCommands()) {
                        // These commands run from the console with %player% replaced by the
                        // killer's name, not the victim's.
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd.replace("%player%", killer.getName()));
                    }
                }
            }
            victim.teleport(arena.getSpawn());
            // Clearing the hit makes sure a later death cannot credit this same killer. The
            // pending expiry task is left running and will only write null again.
            this.delHit(victim);
            // The victim ends up at spawn with an empty inventory; loadInventory is not called
            // here.
            this.clearInventory(victim);
        }
    }

    public HashMap<UUID, Entity> getPearl() {
        return this.pearl;
    }

    /**
     * Removes every tracked entity from the world and empties the map.
     */
    public void delPearl() {
        for (Map.Entry<UUID, Entity> entry : this.pearl.entrySet()) {
            entry.getValue().remove();
        }
        this.pearl.clear();
    }

    public void delPearl(Player p) {
        if (this.pearl != null) {
            // Matches are collected first and removed afterwards, because removing from the map
            // while iterating its entry set would throw ConcurrentModificationException.
            List<Entity> toRemove = new ArrayList<>();
            for (Map.Entry<UUID, Entity> entry : this.pearl.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null && p.getUniqueId().equals(entry.getKey())) {
                    toRemove.add(entry.getValue());
                }
            }
            for (Entity e : toRemove) {
                e.remove();
                this.pearl.values().remove(e);
            }
        }
    }

    public HashMap<Player, Integer> getTaskIDArrow() {
        return this.taskIDArrow;
    }

    public void setTaskIDArrow(Player p, Integer taskIDArrow) {
        this.taskIDArrow.put(p, taskIDArrow);
    }

    /**
     * Each hit replaces the recorded attacker and restarts the 200-tick window, so only a gap of
     * 200 ticks (10 seconds at the normal 20 ticks per second) with no hits clears it.
     */
    public void setHit(Player victim, Player killer) {
        this.hit.put(victim, killer);
        if (this.taskID.get(victim) != null) {
            Bukkit.getScheduler().cancelTask(this.taskID.get(victim));
        }
        // The last hit expires after 200 ticks
        int tID = Bukkit.getScheduler().runTaskLater(Main.plugin, new Runnable() {

            @Override
            public void run() {
                PlayerManager.this.hit.put(victim, null);
            }
        }, 200L).getTaskId();
        this.taskID.put(victim, tID);
    }

    public void delHit(Player p) {
        // This does not cancel the pending expiry task; when that task runs, it only writes null
        // again.
        this.hit.put(p, null);
    }

    public Player getLastHit(Player victim) {
        if (this.hit != null) {
            return this.hit.get(victim);
        }
        return null;
    }

    public void healPlayer(Player p) {
        // 20 health and 20 food are the full vanilla values.
        p.setHealth(20.0);
        p.setFoodLevel(20);
    }

    public HashMap<UUID, Integer> getKills() {
        return this.kills;
    }

    public HashMap<UUID, Integer> getDeaths() {
        return this.deaths;
    }

    public void addKill(UUID uuid) {
        // Because a missing entry reads as 0, a player's first kill stores 1.
        this.getKills().put(uuid, this.getKills(uuid) + 1);
    }

    public void addDeath(UUID uuid) {
        this.getDeaths().put(uuid, this.getDeaths(uuid) + 1);
    }

    public Integer getKills(UUID uuid) {
        Integer kills = this.getKills().get(uuid);
        if (kills == null) {
            kills = 0;
        }
        return kills;
    }

    public Integer getDeaths(UUID uuid) {
        Integer deaths = this.getDeaths().get(uuid);
        if (deaths == null) {
            deaths = 0;
        }
        return deaths;
    }

    /**
     * top is a 1-based rank. Ranks below 1 or above 10 return null, and so does a rank past the
     * number of entries. The result is the UUID as a string, not a player name. For example, with
     * kills A:5, B:9, C:2, top 2 returns A's UUID. Players with equal counts keep the HashMap's
     * iteration order, because the sort is stable.
     */
    public String getTopKillsName(int top) {
        Map<UUID, Integer> sorted = this.getKills().entrySet().stream()
                .sorted(Collections.reverseOrder(Map.Entry.comparingByValue()))
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (e1, e2) -> e2,LinkedHashMap::new));

        int i = 0;
        for(Map.Entry<UUID, Integer> kills: sorted.entrySet()) {
            i = i+1;
            if(i <= 10) {
                if(i == top) {
                    return kills.getKey().toString();
                }
            }
        }
        return null;
    }

    /**
     * Uses the same ranking as getTopKillsName; with A:5, B:9, C:2, top 1 returns 9.
     */
    public Integer getTopKillsValue(int top) {
        Map<UUID, Integer> sorted = this.getKills().entrySet().stream()
                .sorted(Collections.reverseOrder(Map.Entry.comparingByValue()))
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (e1, e2) -> e2,LinkedHashMap::new));

        int i = 0;
        for(Map.Entry<UUID, Integer> kills: sorted.entrySet()) {
            i = i+1;
            if(i <= 10) {
                if(i == top) {
                    return kills.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Ranks deaths the same way as the kill methods do, with 1-based ranks up to 10 and null
     * otherwise.
     */
    public Integer getTopDeathsValue(int top) {
        Map<UUID, Integer> sorted = this.getDeaths().entrySet().stream()
                .sorted(Collections.reverseOrder(Map.Entry.comparingByValue()))
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (e1, e2) -> e2,LinkedHashMap::new));

        int i = 0;
        for(Map.Entry<UUID, Integer> deaths: sorted.entrySet()) {
            i = i+1;
            if(i <= 10) {
                if(i == top) {
                    return deaths.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Returns the UUID string at a 1-based death rank, with null beyond rank 10 or past the number
     * of entries.
     */
    public String getTopDeathsName(int top) {
        Map<UUID, Integer> sorted = this.getDeaths().entrySet().stream()
                .sorted(Collections.reverseOrder(Map.Entry.comparingByValue()))
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (e1, e2) -> e2,LinkedHashMap::new));

        int i = 0;
        for(Map.Entry<UUID, Integer> deaths: sorted.entrySet()) {
            i = i+1;
            if(i <= 10) {
                if(i == top) {
                    return deaths.getKey().toString();
                }
            }
        }
        return null;
    }

    public boolean isInvEmpty(Player p) {
        // Returns false on the first non-null slot; slots that hold null are the only ones treated
        // as empty.
        for (ItemStack item : p.getInventory().getContents()) {
            if (item == null) continue;
            return false;
        }
        return true;
    }

    public void clearInventory(Player p) {
        p.getInventory().clear();
        // The armor slots are also nulled one by one after clear().
        p.getInventory().setHelmet(null);
        p.getInventory().setChestplate(null);
        p.getInventory().setLeggings(null);
        p.getInventory().setBoots(null);
    }

    /**
     * Returns the location saved at the player's latest join, or null if they never joined.
     */
    public Location getLocation(Player p) {
        if(this.lastLoc.get(p) == null) {
            return null;
        }
        return this.lastLoc.get(p);
    }

    public void setLocation(Player p) {
        this.lastLoc.put(p, p.getLocation());
    }

    /**
     * Returns true only if every item in the stored layout has an equal ItemStack somewhere in the
     * default inventory; slots are not compared. An empty layout passes, so loadInventory then
     * places no layout items.
     */
    public boolean checkIfSet(Player p) {
        List<Item> items = this.inventoryManager.getPlayerInventory(p);
        List<Item> defaultItems = this.config.getDefaultInventory();
        mainloop:
        for(Item pItem: items) {
            for(Item dItem: defaultItems) {
                if(pItem.getItem().equals(dItem.getItem())) {
                    continue mainloop;
                }
            }
            return false;
        }
        return true;

    }



}
