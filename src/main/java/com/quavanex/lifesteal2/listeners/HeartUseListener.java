/*
 * Turns a main-hand right-click with the heart item into one extra max heart. The click is checked
 * by action, hand and item, then by world enable, the heart cap and an optional per-player
 * cooldown. Only after all of these does the count rise, health get applied, one item get removed
 * and the effects and message play. Every path past the item check cancels the event, so the
 * item's own right-click action never runs.
 */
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

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * Right-clicking the custom heart item consumes it and adds +1 max heart to the player.
 */
public class HeartUseListener implements Listener {

    private final PlayerDataManager data;
    private final Messages msg;
    private final Lifesteal2 plugin;
    /**
     * Maps player UUID to the millis of that player's last use; it is written only once every
     * earlier check has passed.
     */
    private final Map<UUID, Long> cooldown = new HashMap<>();
    private final long cdMillis;

    public HeartUseListener(PlayerDataManager data, Lifesteal2 plugin) {
        this.data = data;
        this.msg = plugin.getMessages();
        this.plugin = plugin;
        // The default of 0 turns the cooldown off, and a negative setting gives a negative value,
        // which turns it off too.
        this.cdMillis = plugin.getConfig().getInt("heart-consume.cooldown-seconds", 0) * 1000L;
    }

    @EventHandler
    public void onUse(PlayerInteractEvent event) {
        Action action = event.getAction();
        if (action != Action.RIGHT_CLICK_AIR && action != Action.RIGHT_CLICK_BLOCK) return;
        // Only main-hand events pass, which matches taking the item from the main hand further
        // down.
        if (event.getHand() != EquipmentSlot.HAND) return;

        ItemStack item = event.getItem();
        if (item == null || !HeartItem.isHeart(plugin, item)) return;

        Player p = event.getPlayer();

        if (!WorldUtil.isEnabled(plugin, p.getWorld())) {
            event.setCancelled(true);
            return;
        }

        boolean maxEnabled = plugin.getConfig().getBoolean("hearts.max.enabled", true);
        int max = plugin.getConfig().getInt("hearts.max.value", 40);

        // With the default cap of 40, a player already at 40 is refused and keeps the item.
        if (maxEnabled && data.getHearts(p) >= max) {
            msg.send(p, "hearts.max-reached", Map.of("max", String.valueOf(max)));
            event.setCancelled(true);
            return;
        }

        // Optional cooldown
        if (cdMillis > 0) {
            long now = System.currentTimeMillis();
            Long last = cooldown.get(p.getUniqueId());
            if (last != null && (now - last) < cdMillis) {
                event.setCancelled(true);
                return;
            }
            cooldown.put(p.getUniqueId(), now);
        }

        event.setCancelled(true);

        int hearts = data.getHearts(p) + 1;
        data.setHearts(p, hearts);

        boolean heal = plugin.getConfig().getBoolean("heart-consume.heal", true);
        boolean healFully = plugin.getConfig().getBoolean("heart-consume.heal-fully", true);

        if (heal && healFully) {

            data.applyHearts(p, true);

        } else if (heal) {

            // Max health is applied first, so the attribute read below already includes the new
            // heart. 2 health points is one heart: at 15 health with a new base max of 22, health
            // becomes 17. Without the attribute the cap is health + 2, so the full 2 is added.
            data.applyHearts(p, false);
            AttributeInstance attr = p.getAttribute(Attribute.MAX_HEALTH);
            double maxHp = (attr != null) ? attr.getBaseValue() : p.getHealth() + 2;
            p.setHealth(Math.min(p.getHealth() + 2, maxHp));

        } else {
            data.applyHearts(p, false);
        }

        // Consume one item
        if (item.getAmount() > 1) {
            item.setAmount(item.getAmount() - 1);
        } else {
            p.getInventory().setItemInMainHand(null);
        }
        p.updateInventory();

        Effects.play(plugin, "heart-consume", p, p.getLocation());

        // The message shows the new total, for example 21 after using one at 20.
        msg.send(p, "heart-consume", Map.of("hearts", String.valueOf(hearts)));
    }

}
