/*
 * Shows heart counts: with no arguments the sender's own, with one name an online player's, which
 * needs an extra permission. Only players can use it; the console gets a players-only message.
 */
package com.quavanex.lifesteal2.commands;

import com.quavanex.lifesteal2.Lifesteal2;
import com.quavanex.lifesteal2.utils.Messages;
import com.quavanex.lifesteal2.utils.PlayerDataManager;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class HeartsCommand implements CommandExecutor {

    private final PlayerDataManager data;
    private final Messages msg;

    public HeartsCommand(Lifesteal2 plugin) {
        this.data = plugin.getPlayerDataManager();
        this.msg = plugin.getMessages();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (sender instanceof Player player) {
            if (args.length == 0) {
                // Reading your own hearts needs no permission check.
                int hearts = data.getHearts(player);
                msg.send(player, "hearts.self", Map.of("hearts", String.valueOf(hearts)));
            } else if (args.length == 1) {
                // The permission is needed only for looking up someone else.
                if (!player.hasPermission("lifesteal.hearts.others")) {
                    msg.send(player, "no-permission");
                    return true;
                }
                // getPlayer finds online players only, so offline names are reported as not found.
                Player target = Bukkit.getPlayer(args[0]);
                if (target == null) {
                    msg.send(player, "player-not-found");
                    return true;
                }
                msg.send(player, "hearts.other", Map.of(
                        "target", target.getName(),
                        "hearts", String.valueOf(data.getHearts(target))
                ));
            }
            // Two or more arguments fall through to here and return silently, without a usage
            // message.
            return true;
        } else {
            msg.send(sender, "players-only");
            return true;
        }
    }
}
