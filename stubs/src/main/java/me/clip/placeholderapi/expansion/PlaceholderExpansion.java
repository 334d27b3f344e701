// Stand-in for PlaceholderAPI, which no registry here serves: only what the plugin calls.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.OfflinePlayer;

public abstract class PlaceholderExpansion {

    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public boolean persist() {
        return false;
    }

    public String onRequest(OfflinePlayer player, String params) {
        return null;
    }

    /** Files the expansion under its identifier, so %identifier_params% is filled through it. */
    public boolean register() {
        return PlaceholderAPI.registerExpansion(this);
    }
}
