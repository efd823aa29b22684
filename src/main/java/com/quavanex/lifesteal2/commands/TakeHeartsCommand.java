/*
 * Moves hearts from a named player to the running player as items. It lowers the target's stored
 * count, applies it if the target is online, and puts the same number of heart items in the
 * executor's inventory. It refuses any amount that would leave the target below a floor of at
 * least one heart.
 */
package com.quavanex.lifesteal2.commands;

import com.quavanex.lifesteal2.Lifesteal2;
import com.quavanex.lifesteal2.utils.HeartItem;
import com.quavanex.lifesteal2.utils.Messages;
import com.quavanex.lifesteal2.utils.PlayerDataManager;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class TakeHeartsCommand implements CommandExecutor {

    private final PlayerDataManager data;
    private final Messages msg;
    private final Lifesteal2 plugin;

    public TakeHeartsCommand(Lifesteal2 plugin) {
        this.plugin = plugin;
        this.data = plugin.getPlayerDataManager();
        this.msg = plugin.getMessages();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // The permission is checked before the player check, so console senders without it see
        // no-permission rather than players-only.
        if (!sender.hasPermission("lifesteal.takehearts")) {
            msg.send(sender, "no-permission");
            return true;
        }
        if (sender instanceof Player exec) {
            if (args.length != 2) {
                msg.send(exec, "usage.takehearts");
                return true;
            }
            OfflinePlayer target = Bukkit.getOfflinePlayer(args[0]);
            // Here a name counts as valid if the player has played before or is online now, unlike
            // the name check used by the give and set commands.
            if (target == null || (!target.hasPlayedBefore() && !target.isOnline())) {
                msg.send(exec, "player-not-found");
                return true;
            }
            int amt;
            try {
                amt = Integer.parseInt(args[1]);
            } catch (Exception e) {
                msg.send(exec, "amount-not-number");
                return true;
            }
            if (amt <= 0) {
                msg.send(exec, "amount-not-number");
                return true;
            }

            int have = data.getHearts(target.getUniqueId());
            // The floor is hearts.min but never less than 1. Example: min 0 gives floor 1; with 10
            // hearts, taking 9 leaves 1 and is allowed, taking 10 leaves 0 and is refused.
            if ((have - amt) < Math.max(1, Lifesteal2.getInstance().getConfig().getInt("hearts.min", 1))) {
                msg.send(exec, "takehearts.cannot-take-all");
                return true;
            }

            // The store is written first, and the live player is refreshed from it only when
            // online.
            data.setHearts(target.getUniqueId(), have - amt);
            if (target.isOnline()) {
                data.applyHearts(target.getPlayer());
            }

            // Give heart items to the executor
            ItemStack item = HeartItem.getHeartItem(plugin);
            for (int i = 0; i < amt; i++) {
                // One clone per pass, with overflow dropped at the executor's feet.
                exec.getInventory().addItem(item.clone()).values().forEach(left -> exec.getWorld().dropItemNaturally(exec.getLocation(), left));
            }

            msg.send(exec, "takehearts.success", Map.of(
                    "amount", String.valueOf(amt),
                    "target", String.valueOf(target.getName())
            ));
            return true;
        } else {
            msg.send(sender, "players-only");
            return true;
        }
    }
}
