package cz.syvotia.cbuildffa.CBuildFFA;

import cz.syvotia.cbuildffa.CBuildFFA.managers.PlayerManager;

import java.util.UUID;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * Serves placeholders under the "bffa" identifier.
 */
public class PAPI extends PlaceholderExpansion {

    private PlayerManager playerManager;

    public PAPI(PlayerManager playerManager) {
        this.playerManager = playerManager;
    }

    @Override
    public @NotNull String getIdentifier() {
        return "bffa";
    }

    @Override
    public @NotNull String getAuthor() {
        return "ExampleDev";
    }

    @Override
    public @NotNull String getVersion() {
        return "1.0.0";
    }

    @Override
    public boolean persist() {
        // Keeps the expansion registered when PlaceholderAPI reloads.
        return true;
    }

    /**
     * The forms kills_<n>_name, kills_<n>_value and the same for deaths give leaderboard entries.
     * A bare kills, deaths or map fails the parse or the index and falls into the catch, which
     * answers for the requesting player. A non-numeric rank or a failed top lookup, such as a rank
     * beyond the recorded entries, ends there too and gives null.
     */
    public String onRequest(OfflinePlayer player, String params) {
        String iden = params.split("_")[0];
        try {
            int number = Integer.parseInt(params.split("_")[1]);
            String value = params.split("_")[2];
            if (iden.equalsIgnoreCase("kills")) {
                if (value.equalsIgnoreCase("name")) {
                    String uuid = playerManager.getTopKillsName(number);
                    OfflinePlayer p = Bukkit.getOfflinePlayer(UUID.fromString(uuid));
                    return p.getName();
                }
                if (value.equalsIgnoreCase("value")) {
                    return playerManager.getTopKillsValue(number).toString();
                }
            }
            // Reached also by kills with any value other than name or value, which then returns
            // null.
            if (!iden.equalsIgnoreCase("deaths")) {
                return null;
            }
            if (value.equalsIgnoreCase("name")) {
                String uuid = playerManager.getTopDeathsName(number);
                OfflinePlayer p = Bukkit.getOfflinePlayer(UUID.fromString(uuid));
                return p.getName();
            }
            if (!value.equalsIgnoreCase("value")) {
                return null;
            }
            return playerManager.getTopDeathsValue(number).toString();
        } catch (Exception e) {
            if(params.equalsIgnoreCase("deaths")) {
                return playerManager.getDeaths(player.getUniqueId()).toString();
            }
            if(params.equalsIgnoreCase("kills")) {
                return playerManager.getKills(player.getUniqueId()).toString();
            }
            if(iden.equalsIgnoreCase("map")) {
                // Only an online player, not an offline one or none, can be in an arena.
                if(player instanceof Player && playerManager.isInArena((Player) player)) {
                    return playerManager.getPlayerArena((Player) player).getName();
                }
                // An empty string, not null, so the placeholder renders blank outside an arena.
                return "";
            }
            return null;
        }
    }
}
