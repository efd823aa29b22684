// Stand-in for the Bukkit API (only the members that Lifesteal2 and the stand-in server call).
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR,
    ARROW,
    DIAMOND,
    DIAMOND_BLOCK,
    END_CRYSTAL,
    GOLDEN_APPLE,
    GOLD_BLOCK,
    NETHERITE_INGOT,
    NETHER_STAR,
    PLAYER_HEAD,
    TOTEM_OF_UNDYING;

    public static Material matchMaterial(String name) {
        // Bukkit also collapses whitespace runs and drops other non-word characters.
        String plain = name.toUpperCase(Locale.ROOT).replaceFirst("^MINECRAFT:", "").replace(' ', '_');
        for (Material m : values()) {
            if (m.name().equals(plain)) return m;
        }
        return null;
    }
}
