package cz.syvotia.cbuildffa.CBuildFFA;

import cz.syvotia.cbuildffa.CBuildFFA.managers.PlayerManager;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class BlockAnimation {

    private int id;
    private PlayerManager playerManager;

    public BlockAnimation(PlayerManager playerManager) {
        this.playerManager = playerManager;
    }

    /**
     * Each call schedules one step 20 ticks later and counts phase down to 0. Phase 5 gives six
     * steps: lime, green, yellow, orange, red, then air, about 120 ticks after the first call. A
     * phase above 5 or below 0 changes nothing and ends the chain, leaving the block as it is. A
     * null slot, a layout without sandstone, gets no refill.
     */
    public void animate(final Block block, int phase, final Player p, final Integer slot) {
        id = Bukkit.getScheduler().runTaskLater(Main.plugin, new Runnable() {
            @Override
            public void run() {
                if(phase > 0) {
                    switch(phase) {
                        case 1:
                            block.setType(Material.RED_TERRACOTTA);
                            animate(block, phase - 1, p, slot);
                            break;
                        case 2:
                            block.setType(Material.ORANGE_TERRACOTTA);
                            animate(block, phase - 1, p, slot);
                            break;
                        case 3:
                            block.setType(Material.YELLOW_TERRACOTTA);
                            animate(block, phase - 1, p, slot);
                            break;
                        case 4:
                            block.setType(Material.GREEN_TERRACOTTA);
                            animate(block, phase - 1, p, slot);
                            break;
                        case 5:
                            block.setType(Material.LIME_TERRACOTTA);
                            animate(block, phase - 1, p, slot);
                            break;
                        default:
                            break;
                    }
                }
                if(phase == 0) {
                    block.setType(Material.AIR);
                    int count = 0;
                    if(slot != null && p.getInventory().getItem(slot) != null) {
                        count = p.getInventory().getItem(slot).getAmount();
                    }
                    // The refill happens only while the slot holds fewer than 32, which caps the
                    // stack at 32.
                    if(slot != null && count < 32) {
                        Main.plugin.getServer().getScheduler().runTaskLater(Main.plugin, new Runnable() {
                            @Override
                            public void run() {
                                // This runs a second later, so the count and the arena, PvP and
                                // inventory state are read again here.
                                int count = 0;
                                if(p.getInventory().getItem(slot) != null) {
                                    count = p.getInventory().getItem(slot).getAmount();
                                }
                                if(count < 32 && playerManager.isInArena(p) && playerManager.isPvpEnabled(p) && !playerManager.isInvEmpty(p)
                                        && (p.getInventory().getItem(slot) == null || p.getInventory().getItem(slot).getType() == Material.SANDSTONE)) {
                                    // The slot is set to sandstone at count + 1, so 31 becomes 32.
                                    // A slot that holds another item is left as it is.
                                    p.getInventory().setItem(slot, new ItemStack(Material.SANDSTONE, count + 1));
                                }
                            }
                        }, 20);
                    }
                    Bukkit.getScheduler().cancelTask(id);
                }
            }
        }, 20).getTaskId();
    }
}
