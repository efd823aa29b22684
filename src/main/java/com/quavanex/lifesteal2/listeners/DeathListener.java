package com.quavanex.lifesteal2.listeners;

import com.quavanex.lifesteal2.Lifesteal2;
import com.quavanex.lifesteal2.utils.Effects;
import com.quavanex.lifesteal2.utils.HeartItem;
import com.quavanex.lifesteal2.utils.Messages;
import com.quavanex.lifesteal2.utils.PlayerDataManager;
import com.quavanex.lifesteal2.utils.WorldUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

/**
 * Handles player deaths.
 * - Player killed by player: a heart item drops at the death location, victim loses 1.
 * - Natural death / other cause: same drop and loss, only if enabled in config.
 * Always respects per-world enable.
 */
public class DeathListener implements Listener {

    private final Lifesteal2 plugin;
    private final PlayerDataManager data;
    private final Messages msg;
    private final CombatTracker tracker;

    // Anti-farm cooldown: "killer:victim" -> timestamp (ms)
    private final Map<String, Long> lastHeartDrop = new HashMap<>();

    public DeathListener(Lifesteal2 plugin, CombatTracker tracker) {
        this.plugin = plugin;
        this.data = plugin.getPlayerDataManager();
        this.msg = plugin.getMessages();
        this.tracker = tracker;
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        Player dead = event.getEntity();
        Player killer = event.getEntity().getKiller();

        // If no direct killer, credit the last player that hit them (crystal, TNT, etc).
        if (killer == null && plugin.getConfig().getBoolean("indirect-kill-credit.enabled", true)) {
            Player attrib = tracker.getRecentAttacker(dead);
            if (attrib != null && !attrib.equals(dead)) {
                killer = attrib;
            }
        }

        if (!WorldUtil.isEnabled(plugin, dead.getWorld())) {
            return;
        }

        boolean naturalDrop = plugin.getConfig().getBoolean("natural-death-drops-heart");

        // Player killed by player
        if (killer != null && !killer.equals(dead)) {

            // Anti farm check
            if (antiFarmBlocks(killer, dead)) {
                if (!msg.getRaw("anti-farm.blocked").isBlank()) {
                    msg.send(killer, "anti-farm.blocked", Map.of("victim", dead.getName()));
                }
                return;
            }
            // The cooldown starts at this kill, before any drop or message.
            markHeartDrop(killer, dead);

            // This is computed before the drop. A victim at 1 heart gets 0 and is banned rather
            // than stored at 0.
            int victimHeartsAfter = data.getHearts(dead) - 1;

            // Drop one-use heart at death location 
            dead.getWorld().dropItemNaturally(dead.getLocation(), HeartItem.getHeartItem(plugin));

            Effects.play(plugin, "heart-drop", killer, dead.getLocation());

            msg.send(killer, "death.pvp-drop", Map.of("dead", dead.getName()));

            if (plugin.getConfig().getBoolean("kill-broadcast.pvp-enabled", true)) {
                String line = msg.get("kill-broadcast.pvp",
                        Map.of("killer", killer.getName(), "victim", dead.getName()));
                if (!line.isBlank()) {
                    Bukkit.broadcastMessage(line);
                }
            }

            // Victim loses 1; out of hearts means punishment
            if (victimHeartsAfter <= 0) {
                data.banOutOfHearts(dead);
            } else {
                data.setHearts(dead, victimHeartsAfter);
                data.applyHearts(dead);
            }
            return;
        }

        // Natural death - only handled when natural drops are enabled
        if (killer != null || !naturalDrop) return;

        int victimHeartsAfter = data.getHearts(dead) - 1;

        // Drop one-use heart at death location 
        dead.getWorld().dropItemNaturally(dead.getLocation(), HeartItem.getHeartItem(plugin));

        Effects.play(plugin, "heart-drop", dead, dead.getLocation());

        msg.send(dead, "death.natural-drop");

        if (plugin.getConfig().getBoolean("kill-broadcast.natural-enabled", false)) {
            String line = msg.get("kill-broadcast.natural", Map.of("victim", dead.getName()));
            if (!line.isBlank()) {
                Bukkit.broadcastMessage(line);
            }
        }

        // Victim loses 1; out of hearts means punishment
        if (victimHeartsAfter <= 0) {
            data.banOutOfHearts(dead);
        } else {
            data.setHearts(dead, victimHeartsAfter);
            data.applyHearts(dead);
        }
    }

    // Anti-farm helper
    private boolean antiFarmBlocks(Player attacker, Player victim) {
        if (!plugin.getConfig().getBoolean("anti-farm.enabled", true)) return false;
        // Negative values clamp to 0, which disables the check. The default of 300 gives 300000
        // ms.
        long window = Math.max(0, plugin.getConfig().getLong("anti-farm.cooldown-seconds", 300)) * 1000L;
        if (window <= 0) return false;

        String key = key(attacker.getUniqueId(), victim.getUniqueId());
        Long last = lastHeartDrop.get(key);

        // This is strict: a repeat kill exactly window ms later is allowed.
        return last != null && (System.currentTimeMillis() - last) < window;
    }

    private void markHeartDrop(Player attacker, Player victim) {
        lastHeartDrop.put(key(attacker.getUniqueId(), victim.getUniqueId()), System.currentTimeMillis());
    }

    private String key(UUID attacker, UUID victim) {
        // The key is ordered, so A killing B and B killing A have separate cooldowns.
        return attacker + ":" + victim;
    }

}
