/*
 * On join, a life-banned player is kicked with the configured reason unless the punishment type is
 * BAN, in which case nothing more happens here. Every other player has their heart count read,
 * written back unchanged and then applied to them.
 */
package com.quavanex.lifesteal2.listeners;

import com.quavanex.lifesteal2.Lifesteal2;
import com.quavanex.lifesteal2.utils.PlayerDataManager;

import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinListener implements Listener {

    private final PlayerDataManager data;
    private final Lifesteal2 plugin;

    public JoinListener(PlayerDataManager data, Lifesteal2 plugin) {
        this.data = data;
        this.plugin = plugin;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {

        if (data.isLifeBanned(e.getPlayer().getUniqueId())) {

            String type = plugin.getConfig().getString("punishment.type", "BAN");

            // The check ignores case, so "ban" or "Ban" also skip the kick.
            if (!"BAN".equalsIgnoreCase(type)) {
                String reason = plugin.getMessages().getPlain(
                        "punishment.join-kick-reason",
                        Map.of("player", e.getPlayer().getName()));
                e.getPlayer().kickPlayer(reason);
            }
            return;
        }

        int hearts = data.getHearts(e.getPlayer());
        data.setHearts(e.getPlayer(), hearts);

        data.applyHearts(e.getPlayer());
    }

}
