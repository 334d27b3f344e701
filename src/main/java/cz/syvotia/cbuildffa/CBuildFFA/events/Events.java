/*
 * Applies the build-FFA rules to players that PlayerManager reports as in an arena, and leaves
 * everyone else alone. The handlers share state through the managers. Launches record pearls and
 * schedule arrow refunds, damage events store the last hitter through setHit, and placed blocks
 * are queued in ArenaManager for later clearing. Closing the layout GUI writes the edited row into
 * InventoryManager, where getSlot reads it. Two arena heights drive the rules: falling to killY
 * kills the player, and at or above itemsY building and pearl landings are refused.
 */
package cz.syvotia.cbuildffa.CBuildFFA.events;

import cz.syvotia.cbuildffa.CBuildFFA.Arena;
import cz.syvotia.cbuildffa.CBuildFFA.BlockAnimation;
import cz.syvotia.cbuildffa.CBuildFFA.Item;
import cz.syvotia.cbuildffa.CBuildFFA.Main;
import cz.syvotia.cbuildffa.CBuildFFA.managers.ArenaManager;
import cz.syvotia.cbuildffa.CBuildFFA.managers.InventoryManager;
import cz.syvotia.cbuildffa.CBuildFFA.managers.PlayerManager;
import cz.syvotia.cbuildffa.CBuildFFA.managers.configmanagers.Config;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;

public class Events implements Listener {

    private PlayerManager playerManager;
    private Config config;
    private InventoryManager inventoryManager;
    private ArenaManager arenaManager;

    public Events(PlayerManager playerManager, Config config, InventoryManager inventoryManager, ArenaManager arenaManager) {
        this.playerManager = playerManager;
        this.config = config;
        this.inventoryManager = inventoryManager;
        this.arenaManager = arenaManager;
    }

    /**
     * In-arena players may only left-click. Any click in their own inventory is cancelled, so only
     * the open window's slots can change. Items whose type name contains STAINED_GLASS_PANE can't
     * be taken at all.
     */
    @EventHandler
    public void OnInventoryClick(InventoryClickEvent e) {
        if (e.getWhoClicked() instanceof Player) {
            Player p = (Player) e.getWhoClicked();
            if (playerManager.isInArena(p)) {
                // Shift, right and number-key clicks are all blocked here, before the clicked
                // inventory is checked. A plain left click is the only way to move an item.
                if (e.getClick() != ClickType.LEFT) {
                    e.setCancelled(true);
                    return;
                }
                // getClickedInventory is null for a click outside the window, so such clicks skip
                // this test and go on to the item check.
                if (e.getClickedInventory() != null && e.getClickedInventory().getType() == InventoryType.PLAYER) {
                    e.setCancelled(true);
                    return;
                }
                ItemStack item = e.getCurrentItem();
                if (item == null) {
                    return;
                }
                // Matching on the type name catches every coloured pane material with one test.
                if (item.getType().toString().contains("STAINED_GLASS_PANE")) {
                    e.setCancelled(true);
                    return;
                }
            }
        }
    }

    /**
     * Saves the layout when an in-arena player closes a window whose title contains the configured
     * GUI title after Main.Color is applied.
     */
    @EventHandler
    public void InventoryClose(InventoryCloseEvent e) {
        if (e.getPlayer() instanceof Player) {
            Player p = (Player) e.getPlayer();
            if (playerManager.isInArena(p)) {
                if (e.getView().getTitle().contains(Main.Color(config.getGuiTitle()))) {
                    List<Item> items = new ArrayList<>();
                    // slot is the position within the second row, the index minus 9. An item at
                    // index 12 is stored as slot 3. Empty and air slots still advance slot, so
                    // later items keep their positions.
                    int slot = 0;
                    for(int i = 9; i < 18; i++) {
                        if(e.getInventory().getItem(i) == null) {
                            slot++;
                            continue;
                        }
                        if(e.getInventory().getItem(i).getType() == Material.AIR) {
                            slot++;
                            continue;
                        }
                        items.add(new Item(e.getInventory().getItem(i), slot));
                        slot++;
                    }
                    // Replaces any earlier saved list for this player. Closing with an empty row
                    // stores an empty list, which getPlayerInventory(Player) treats as no saved
                    // layout, so the default is used.
                    inventoryManager.getPlayerInventory().put(p.getUniqueId(), items);
                    p.sendMessage(config.getPrefix() + config.getInvSaved());
                }
            }
        }
    }

    @EventHandler
    public void ProjectileHit(ProjectileHitEvent e) {
        // Arrows are removed on impact so they cannot be picked up. The refund is scheduled at
        // launch instead. Arrows of players outside an arena are left to be picked up.
        if(e.getEntity().getType() == EntityType.ARROW) {
            if(e.getEntity().getShooter() instanceof Player && !playerManager.isInArena((Player) e.getEntity().getShooter())) {
                return;
            }
            e.getEntity().remove();
        }
    }

    /**
     * Pearls shot by in-arena players are stored in PlayerManager's pearl map under the shooter's
     * UUID, replacing that player's earlier entry. Arrows from any player are tagged and get a
     * refund task. Only the task itself checks arena membership.
     */
    @EventHandler
    public void ProjectileLaunch(ProjectileLaunchEvent e) {
        if (e.getEntity() instanceof EnderPearl) {
            if (e.getEntityType() == EntityType.ENDER_PEARL) {
                if (e.getEntity().getShooter() instanceof Player) {
                    Player p = (Player) e.getEntity().getShooter();
                    if (playerManager.isInArena(p)) {
                        playerManager.getPearl().put(p.getUniqueId(), e.getEntity());
                    }
                }
            }
        }
        if(e.getEntityType() == EntityType.ARROW) {
            if (e.getEntity().getShooter() instanceof Player) {
                Player p = (Player) e.getEntity().getShooter();
                // The shooter's name is stored on the arrow because, in NoPvPZone, the damager is
                // the arrow entity, not the player. The handler looks the name up there to credit
                // the hit.
                e.getEntity().setMetadata("Shooter", new FixedMetadataValue(Main.plugin, p.getName()));
                // give the shot arrow back after a delay
                playerManager.setTaskIDArrow(p, Main.plugin.getServer().getScheduler().runTaskLater(Main.plugin, new Runnable() {
                    @Override
                    public void run() {
                        // Runs 300 ticks after the shot, which is 15 s at 20 ticks per second. The
                        // arrow slot is set to its current amount plus one, or to 1 if the slot is
                        // empty. Nothing is given back if the player has left the arena or the slot
                        // holds another item.
                        int slot = inventoryManager.getSlot(Material.ARROW, p);
                        int count = 0;
                        if(p.getInventory().getItem(slot) != null) {
                            count = p.getInventory().getItem(slot).getAmount();
                        }
                        if (playerManager.isInArena(p) && (p.getInventory().getItem(slot) == null || p.getInventory().getItem(slot).getType() == Material.ARROW)) {
                            p.getInventory().setItem(slot, new ItemStack(Material.ARROW, count + 1));
                        }
                    }
                }, 300L).getTaskId());
            }
        }
    }

    /**
     * The checks run in a fixed order, and each cancel returns at once. First an in-arena victim
     * with pvp off is protected, then a melee attacker is checked, then an arrow's shooter, and
     * last pearl damage.
     */
    @EventHandler
    public void NoPvPZone(EntityDamageByEntityEvent e) {
        if (e.getEntity() instanceof Player) {
            Player victim = (Player) e.getEntity();
            if (playerManager.isInArena(victim) && !playerManager.isPvpEnabled(victim)) {
                e.setCancelled(true);
                return;
            }
            // A melee hit is credited only when the attacker is in an arena with pvp on. When the
            // attacker has pvp off, the hit is cancelled before any credit is stored.
            if (e.getDamager() instanceof Player) {
                Player killer = (Player) e.getDamager();
                if (playerManager.isInArena(killer)) {
                    if (!playerManager.isPvpEnabled(killer)) {
                        e.setCancelled(true);
                        return;
                    }
                    playerManager.setHit(victim, killer); //document who last hit the player
                }
            }
            // Arrow hits are credited through the "Shooter" metadata set at launch. Damage from
            // the player's own arrow is cancelled. Arrows of mobs and dispensers carry none.
            if (e.getDamager().getType() == EntityType.ARROW && !e.getDamager().getMetadata("Shooter").isEmpty()) {
                if (playerManager.isInArena(victim)) {
                    // The player is found by the name stored at launch, so a shooter who has since
                    // gone offline is not found here.
                    Player shooter = Bukkit.getPlayer(e.getDamager().getMetadata("Shooter").get(0).asString());
                    if(shooter == victim) {
                        e.setCancelled(true);
                        return;
                    }
                    playerManager.setHit(victim, shooter);
                }
            }
        }
        // Pearl impact damage to an in-arena player is cancelled. This is reached only when no
        // earlier branch has returned.
        if (e.getDamager().getType() == EntityType.ENDER_PEARL && e.getEntity() instanceof Player) {
            Player victim = (Player) e.getEntity();
            if(playerManager.isInArena(victim)) {
                e.setCancelled(true);
            }
        }
    }

    /**
     * Every pearl teleport of an in-arena player is cancelled. When the landing is allowed, the
     * handler moves the player itself. The new teleport has the plugin cause, so this handler does
     * not run again for it. setNoDamageTicks(1) gives one tick of damage immunity. Landings at or
     * above itemsY are refused with a message, and the player stays where they were.
     */
    @EventHandler
    public void NoPearlDamage(PlayerTeleportEvent event) {
        Player p = event.getPlayer();
        if(playerManager.isInArena(p)) {
            Arena arena = playerManager.getPlayerArena(p);
            if (event.getCause() == PlayerTeleportEvent.TeleportCause.ENDER_PEARL) {
                event.setCancelled(true);
                p.setNoDamageTicks(1);
                if(event.getTo().getY() >= arena.getItemsY()) {
                    p.sendMessage(config.getPrefix() + config.getNoTeleport());
                    return;
                }
                p.teleport(event.getTo());
            }
        }
    }

    /**
     * Only fall damage is cancelled here. Other damage is left to NoPvPZone and BlockHit.
     */
    @EventHandler
    public void NoDamage(EntityDamageEvent e) {
        if(e.getEntity() == null) {
            return;
        }
        if(e.getEntity() instanceof Player) {
            Player p = (Player)e.getEntity();
            if(playerManager.isInArena(p)) {
                if (e.getCause() == EntityDamageEvent.DamageCause.FALL) {
                    e.setCancelled(true);
                }
            }
        }
    }

    /**
     * Food level changes are cancelled for in-arena players, so hunger stays where it was.
     */
    @EventHandler
    public void NoHunger(FoodLevelChangeEvent e) {
        if(e.getEntity() instanceof Player) {
            Player p = (Player)e.getEntity();
            if(playerManager.isInArena(p)) {
                e.setCancelled(true);
            }
        }
    }

    /**
     * The height limit counts equal as too high. With itemsY 100, a block at y 100 is refused and
     * one at y 99 is kept. Kept blocks are queued for ArenaManager.clearBlocks and animated, with
     * the slot where sandstone sits in the player's layout.
     */
    @EventHandler
    public void BlockPlaceEvent(BlockPlaceEvent e) {
        Player p = e.getPlayer();
        if(playerManager.isInArena(p)) {
            Arena arena = playerManager.getPlayerArena(p);
            if(e.getBlock().getLocation().getY() >= arena.getItemsY()) {
                e.setCancelled(true);
            } else {
                arenaManager.addBlock(e.getBlock());
                new BlockAnimation(playerManager).animate(e.getBlock(), 5, p, inventoryManager.getSlot(Material.SANDSTONE, p));
            }
        }
    }

    /**
     * Runs on every move of an in-arena player. The two checks are independent. The second reads
     * the location again, so it sees the position after kill may have moved the player.
     */
    @EventHandler
    public void killEvent(PlayerMoveEvent e) {
        Player p = e.getPlayer();
        if (playerManager.isInArena(p)) {
            Arena arena = playerManager.getPlayerArena(p);
            if (p.getLocation().getY() <= arena.getKillY()) { // kill the player
                playerManager.kill(p, true);
                playerManager.addDeath(p.getUniqueId());
            }
            if (p.getLocation().getY() <= arena.getItemsY()) { // load inventory
                // Loading only while the inventory is empty keeps later moves below itemsY from
                // loading it again.
                if(playerManager.isInvEmpty(p)) {
                    playerManager.loadInventory(p);
                }
            }
        }
    }

    /**
     * A player who quits while in an arena is taken out of it through leave.
     */
    @EventHandler
    public void PlayerQuitEvent(PlayerQuitEvent e) {
        Player p = e.getPlayer();
        if(playerManager.isInArena(p)){
            playerManager.leave(p);
        }
    }

    /**
     * A death inside an arena also goes through kill with the same flag the fall check uses. The
     * death message is blanked and the drops are cleared, so no items are left on the map.
     */
    @EventHandler
    public void PlayerDeathEvent(PlayerDeathEvent e) {
        Player p = e.getEntity();
        if(playerManager.isInArena(p)) {
            e.setDeathMessage("");
            playerManager.kill(p, true);
            e.getDrops().clear();
        }
    }

    /**
     * Every block break by an in-arena player is cancelled, including blocks they placed. Placed
     * blocks are removed only by ArenaManager.clearBlocks.
     */
    @EventHandler
    public void BlockBreakEvent(BlockBreakEvent e) {
        Player p = e.getPlayer();
        if(playerManager.isInArena(p)) {
            e.setCancelled(true);
        }
    }

    /**
     * Damage from blocks, such as cactus, is cancelled for in-arena players.
     */
    @EventHandler
    public void BlockHit(EntityDamageByBlockEvent e) {
        if(e.getEntity() instanceof Player) {
            Player p = (Player)e.getEntity();
            if(playerManager.isInArena(p)) {
                e.setCancelled(true);
            }
        }
    }
}
