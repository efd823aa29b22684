/*
 * Exposes the stored heart count to PlaceholderAPI under the identifier lifesteal, so
 * %lifesteal_hearts% resolves through onRequest to PlayerDataManager.getHearts for the requested
 * player.
 */
package com.quavanex.lifesteal2.papi;

import com.quavanex.lifesteal2.Lifesteal2;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;

/** PlaceholderAPI expansion: %lifesteal_hearts% is the player's stored heart count. */
public class LifestealPlaceholderExpansion extends PlaceholderExpansion {

    private final Lifesteal2 plugin;

    public LifestealPlaceholderExpansion(Lifesteal2 plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getIdentifier() {
        return "lifesteal";
    }

    @Override
    public String getAuthor() {
        return "quavanex";
    }

    @Override
    public String getVersion() {
        return plugin.getDescription().getVersion();
    }

    @Override
    public String onRequest(OfflinePlayer player, String params) {
        // A null player or any other parameter returns null, which PlaceholderAPI treats as not
        // handled; the match ignores case, so HEARTS works too.
        if (player == null || !params.equalsIgnoreCase("hearts")) return null;
        return String.valueOf(plugin.getPlayerDataManager().getHearts(player.getUniqueId()));
    }
}
