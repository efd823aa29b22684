/*
 * Reads the config section "effects.<key>" and turns it into a sound and a particle burst around a
 * player or location. play is the only entry point and does all the work. resolveSound maps a
 * configured sound name to a Sound, trying the namespaced registry key first and then the enum
 * constant name. Nothing is cached, so edits to the config apply on the very next call.
 */
package com.quavanex.lifesteal2.utils;

import com.quavanex.lifesteal2.Lifesteal2;

import java.util.Locale;

import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Registry;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

/** Plays config-driven sound and particle effects around players. */
public final class Effects {

    private Effects() {}

    /**
     * Plays the "effects.<key>" feedback at the given location (and to the player
     * if provided). Unknown sound or particle names are logged as warnings.
     */
    public static void play(Lifesteal2 plugin, String key, Player subject, Location at) {
        ConfigurationSection sec = plugin.getConfig().getConfigurationSection("effects." + key);
        // A missing section, or "enabled: false", skips both the sound and the particle. The flag
        // defaults to true, so a section that leaves it out still plays.
        if (sec == null || !sec.getBoolean("enabled", true)) return;

        // ---- sound ----
        String soundName = sec.getString("sound", "");
        if (soundName != null && !soundName.isEmpty()) {
            // A null result covers names that match neither the registry nor the enum, and play
            // turns that into a warning instead of a failure.
            Sound sound = resolveSound(soundName);
            if (sound == null) {
                plugin.getLogger().warning("[Effects] Unknown sound: " + soundName);
            } else {
                float volume = (float) sec.getDouble("volume", 1.0);
                float pitch  = (float) sec.getDouble("pitch", 1.0);
                // With a subject, the sound goes through that player: at `at` if given, otherwise
                // at the player's own position. Without a subject the whole world hears it at
                // `at`. With neither, no sound plays.
                if (subject != null) {
                    subject.playSound(at != null ? at : subject.getLocation(), sound, volume, pitch);
                } else if (at != null && at.getWorld() != null) {
                    at.getWorld().playSound(at, sound, volume, pitch);
                }
            }
        }

        // ---- particle ----
        String particleName = sec.getString("particle", "");
        // The count is read even when no particle is configured, but it is only used if a particle
        // spawns.
        int count = sec.getInt("particle-count", 10);
        // Particles need a location in a world. A subject alone is not enough, unlike the sound.
        if (particleName != null && !particleName.isEmpty() && at != null && at.getWorld() != null) {
            try {
                Particle particle = Particle.valueOf(particleName.toUpperCase());
                // The burst is centred one block above `at`, so at y=64 it is centred at y=65. It
                // spreads by 0.4/0.6/0.4 on x/y/z with extra data 0.0.
                at.getWorld().spawnParticle(particle, at.clone().add(0, 1.0, 0), count,
                        0.4, 0.6, 0.4, 0.0);
            } catch (IllegalArgumentException ex) {
                plugin.getLogger().warning("[Effects] Unknown particle: " + particleName);
            }
        }
    }

    /**
     * Resolves a sound name like "ENTITY_PLAYER_LEVELUP" or "entity.player.levelup"
     * to a Sound. Tries the sound registry (underscores become dots) first and
     * falls back to Sound.valueOf().
     */
    private static Sound resolveSound(String name) {
        // For example "ENTITY_PLAYER_LEVELUP" becomes the key "entity.player.levelup".
        String key = name.toLowerCase(Locale.ROOT).replace('_', '.');
        try {
            Sound s = Registry.SOUNDS.get(NamespacedKey.minecraft(key));
            if (s != null) return s;
        } catch (Throwable ignored) {
        }
        try {
            // The fallback upper-cases the name as typed, so constant-style names such as
            // "ENTITY_PLAYER_LEVELUP" resolve here.
            return Sound.valueOf(name.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }
}
