package com.quavanex.lifesteal2.listeners;

import com.quavanex.lifesteal2.Lifesteal2;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.AreaEffectCloud;
import org.bukkit.entity.EnderCrystal;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.projectiles.ProjectileSource;

/**
 * Watches damage events and remembers the last player that hit each victim.
 * Lets indirect kills (crystal, TNT, projectile, lingering cloud) credit the attacker.
 */
public class CombatTracker implements Listener {
    private final Lifesteal2 plugin;

    // victim uuid -> (last attacker uuid, timestamp millis)
    private final Map<UUID, AttackRecord> lastAttacker = new HashMap<>();

    // End Crystal tracking for indirect kill credit
    private final Map<UUID, UUID> crystalPlacer = new HashMap<>(); // crystal UUID -> placer player UUID
    private final Map<UUID, Long> recentCrystalPlace = new HashMap<>(); // player UUID -> last crystal use time

    private final long timeoutMillis;

    public CombatTracker(Lifesteal2 plugin) {
        this.plugin = plugin;
        int seconds = plugin.getConfig().getInt("indirect-kill-credit.timeout-seconds", 10);
        // Seconds are clamped to at least 1, so 10 gives 10000 ms and 0 or a negative value gives
        // 1000 ms.
        this.timeoutMillis = Math.max(1, seconds) * 1000L;
    }

    /** Last player that hit this victim within the timeout window, or null. */
    public Player getRecentAttacker(Player victim) {
        AttackRecord rec = lastAttacker.get(victim.getUniqueId());
        if (rec == null) return null;
        // Expired records are removed only when read here. The comparison is strict, so a hit
        // exactly timeoutMillis old still counts.
        if (System.currentTimeMillis() - rec.time > timeoutMillis) {
            lastAttacker.remove(victim.getUniqueId());
            return null;
        }
        Player p = Bukkit.getPlayer(rec.attacker);
        // An attacker who has gone offline gives null even inside the window.
        return (p != null && p.isOnline()) ? p : null;
    }

    @EventHandler
    public void onEntityDamage(EntityDamageByEntityEvent e) {
        // Only player victims are tracked. Mobs hit by players leave no record.
        if (!(e.getEntity() instanceof Player victim)) return;

        UUID attacker = null;
        if (e.getDamager() instanceof Player p) {
            attacker = p.getUniqueId();
        } else if (e.getDamager() instanceof Projectile proj) {
            ProjectileSource src = proj.getShooter();
            if (src instanceof Player p) attacker = p.getUniqueId();
        } else if (e.getDamager() instanceof TNTPrimed tnt) {
            Entity src = tnt.getSource();
            if (src instanceof Player p) attacker = p.getUniqueId();
        } else if (e.getDamager() instanceof EnderCrystal crystal) {
            // A crystal counts only if onEntitySpawn matched it to a placer. Otherwise nothing is
            // written and any earlier attacker stays on record.
            UUID placer = crystalPlacer.get(crystal.getUniqueId());
            if (placer != null) attacker = placer;
        } else if (e.getDamager() instanceof AreaEffectCloud cloud) {
            ProjectileSource src = cloud.getSource();
            if (src instanceof Player p) attacker = p.getUniqueId();
        }

        if (attacker != null) {
            // The last hit wins. Each hit replaces the attacker and restarts the window.
            lastAttacker.put(victim.getUniqueId(), new AttackRecord(attacker, System.currentTimeMillis()));
        }
    }

    // Track when a player uses an End Crystal
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent e) {
        if (e.getItem() != null && e.getItem().getType() == Material.END_CRYSTAL) {
            recentCrystalPlace.put(e.getPlayer().getUniqueId(), System.currentTimeMillis());
        }
    }

    // Credit a spawned crystal to the nearest player who used one within the last 2 seconds
    @EventHandler
    public void onEntitySpawn(EntitySpawnEvent e) {
        if (!(e.getEntity() instanceof EnderCrystal crystal)) return;
        long now = System.currentTimeMillis();
        Player nearest = null;
        // This compares squared distance, so players farther than about 31.6 blocks (the square
        // root of 999) never get credit.
        double best = 999.0;
        for (Player p : e.getLocation().getWorld().getPlayers()) {
            Long t = recentCrystalPlace.get(p.getUniqueId());
            // Only crystal uses within the last 2000 ms count.
            if (t == null || (now - t) > 2000) continue;
            double dist = p.getLocation().toVector().distanceSquared(e.getLocation().toVector());
            if (dist < best) {
                best = dist;
                nearest = p;
            }
        }
        if (nearest != null) {
            crystalPlacer.put(crystal.getUniqueId(), nearest.getUniqueId());
        }
    }

    // Crystal detonated, clean up tracking
    @EventHandler
    public void onEntityExplode(EntityExplodeEvent e) {
        if (e.getEntity() instanceof EnderCrystal crystal) {
            crystalPlacer.remove(crystal.getUniqueId());
        }
    }

    private record AttackRecord(UUID attacker, long time) {}
}
