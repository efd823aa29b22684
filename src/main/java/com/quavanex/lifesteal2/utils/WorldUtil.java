/*
 * Decides, from the "worlds.mode" and "worlds.list" config, whether heart mechanics apply in a
 * given world.
 */
package com.quavanex.lifesteal2.utils;

import com.quavanex.lifesteal2.Lifesteal2;

import java.util.List;
import java.util.Locale;

import org.bukkit.World;

public final class WorldUtil {

    private WorldUtil() {}

    /**
     * @return true if heart mechanics should apply in this world.
     *         ALL        -> enabled everywhere
     *         WHITELIST  -> enabled only in listed worlds
     *         BLACKLIST  -> enabled everywhere EXCEPT listed worlds
     */
    public static boolean isEnabled(Lifesteal2 plugin, World world) {
        // A null world always counts as enabled.
        if (world == null) return true;

        // The mode is case-insensitive. Any value other than WHITELIST or BLACKLIST, including a
        // typo, acts like ALL.
        String mode = plugin.getConfig().getString("worlds.mode", "ALL").toUpperCase(Locale.ROOT);
        List<String> list = plugin.getConfig().getStringList("worlds.list");
        String name = world.getName();

        return switch (mode) {
            // World names must match the list entries exactly, including case.
            case "WHITELIST" -> list.contains(name);
            case "BLACKLIST" -> !list.contains(name);
            default -> true; // ALL
        };
    }
}
