// Stand-in for the Minecraft server's API, which no registry here serves: only what the plugin calls.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class BlockBreakEvent extends BlockEvent {

    public BlockBreakEvent(Block block, Player player) {
        super(block, player);
    }
}
