/*
 * Turns stored hearts into heart items. With one argument a player withdraws from themselves; with
 * two, a sender who also has the others permission withdraws from a named player, and the items go
 * to the sender if they are a player. Both paths apply the same floor of at least one heart, lower
 * the stored count, refresh an online target and then hand out items. Any other argument count
 * shows the usage message.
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

public class WithdrawHeartsCommand implements CommandExecutor {

    private final PlayerDataManager data;
    private final Messages msg;
    private final Lifesteal2 plugin;

    public WithdrawHeartsCommand(Lifesteal2 plugin) {
        this.plugin = plugin;
        this.data = plugin.getPlayerDataManager();
        this.msg = plugin.getMessages();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!sender.hasPermission("lifesteal.withdrawhearts")) {
            msg.send(sender, "no-permission");
            return true;
        }

        // The argument count alone decides the mode: one means self, two means another player.
        if (args.length == 1) {
            // /withdrawhearts <amount> (self)
            if (!(sender instanceof Player p)) { msg.send(sender, "players-only"); return true; }
            // parseInt returns -1 after sending its own error. A parsed 0 or negative number also
            // stops here, but no message is sent for it.
            int amt = parseInt(args[0], sender);
            if (amt <= 0) return true;

            int have = data.getHearts(p);
            int min = Lifesteal2.getInstance().getConfig().getInt("hearts.min", 1);
            // The floor is max(1, hearts.min). Example: with 5 hearts and min 1, withdrawing 4
            // leaves 1 and is allowed; withdrawing 5 is refused.
            if ((have - amt) < Math.max(1, min)) {
                msg.send(p, "withdraw.cannot-withdraw-all");
                return true;
            }
            // Store, then apply to the live player, then give items, so the player never holds the
            // items while still keeping the hearts.
            data.setHearts(p, have - amt);
            data.applyHearts(p);
            giveItems(p, amt);
            msg.send(p, "withdraw.self-success", Map.of("amount", String.valueOf(amt), "remaining", String.valueOf(have - amt)));
            return true;
        } else if (args.length == 2) {
            // /withdrawhearts <player> <amount>
            if (!sender.hasPermission("lifesteal.withdrawhearts.others")) {
                msg.send(sender, "no-permission");
                return true;
            }
            OfflinePlayer target = Bukkit.getOfflinePlayer(args[0]);
            // A target counts as valid if they have played before or are online now.
            if (target == null || (!target.hasPlayedBefore() && !target.isOnline())) {
                msg.send(sender, "player-not-found");
                return true;
            }
            int amt = parseInt(args[1], sender);
            if (amt <= 0) return true;

            int have = data.getHearts(target.getUniqueId());
            int min = Lifesteal2.getInstance().getConfig().getInt("hearts.min", 1);
            if ((have - amt) < Math.max(1, min)) {
                msg.send(sender, "withdraw.cannot-withdraw-all");
                return true;
            }
            // Offline targets only have the stored value changed.
            data.setHearts(target.getUniqueId(), have - amt);
            if (target.isOnline()) data.applyHearts(target.getPlayer());

            // Give to the executor (if they are a player). If console executes with another target, items go nowhere.
            if (sender instanceof Player exec) {
                giveItems(exec, amt);
            }
            msg.send(sender, "withdraw.other-success", Map.of("amount", String.valueOf(amt), "target", String.valueOf(target.getName())));
            return true;
        } else {
            msg.send(sender, "usage.withdraw-self");
            return true;
        }
    }

    /**
     * Returns -1 as a failure marker after reporting the error; callers treat any value of 0 or
     * less as a stop.
     */
    private int parseInt(String s, CommandSender sender) {
        try { return Integer.parseInt(s); } catch (Exception e) {
            msg.send(sender, "amount-not-number");
            return -1;
        }
    }

    /**
     * Each of the amt clones is added on its own pass; anything addItem cannot place is dropped at
     * the player's location.
     */
    private void giveItems(Player p, int amt) {
        ItemStack heart = HeartItem.getHeartItem(plugin);
        for (int i = 0; i < amt; i++) {
            p.getInventory().addItem(heart.clone()).values().forEach(left -> p.getWorld().dropItemNaturally(p.getLocation(), left));
        }
    }
}
