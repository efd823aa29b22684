/*
 * Gives a number of heart items to an online player by name, after checking the give permission,
 * the argument count and that the amount is a positive whole number. Items that do not fit in the
 * inventory are dropped at the player's feet.
 */
package com.quavanex.lifesteal2.commands;

import com.quavanex.lifesteal2.Lifesteal2;
import com.quavanex.lifesteal2.utils.HeartItem;
import com.quavanex.lifesteal2.utils.Messages;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class GiveHeartCommand implements CommandExecutor {

    private final Lifesteal2 plugin;
    private final Messages msg;

    public GiveHeartCommand(Lifesteal2 plugin) {
        this.plugin = plugin;
        this.msg = plugin.getMessages();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!sender.hasPermission("lifesteal.giveheart")) {
            msg.send(sender, "no-permission");
            return true;
        }
        if (args.length != 2) {
            msg.send(sender, "usage.giveheart");
            return true;
        }
        // Lookup by name can return a player who never joined, so the next check rejects names
        // with no play history and no known name.
        OfflinePlayer target = Bukkit.getOfflinePlayer(args[0]);
        if (target == null || (!target.hasPlayedBefore() && target.getName() == null)) {
            msg.send(sender, "player-not-found");
            return true;
        }
        int amount;
        try {
            amount = Integer.parseInt(args[1]);
        } catch (NumberFormatException e) {
            msg.send(sender, "amount-not-number");
            return true;
        }
        // Zero and negative amounts reuse the same message as text that is not a number.
        if (amount <= 0) {
            msg.send(sender, "amount-not-number");
            return true;
        }
        // Checked after validation because items can only be placed into a live inventory.
        if (!target.isOnline()) {
            sender.sendMessage("§cTarget player must be online to receive items.");
            return true;
        }
        Player p = target.getPlayer();
        ItemStack heart = HeartItem.getHeartItem(plugin);
        // Adds one clone per pass; addItem returns what did not fit, which is dropped. Example:
        // amount 3 with a full inventory drops 3 hearts on the ground.
        for (int i = 0; i < amount; i++) {
            p.getInventory().addItem(heart.clone()).values().forEach(left -> p.getWorld().dropItemNaturally(p.getLocation(), left));
        }
        // Both "amount" and "hearts" carry the requested count, and "delta" prefixes it with a
        // plus sign.
        msg.send(sender, "giveheart.success",
                Map.of("amount", String.valueOf(amount),
                       "target", p.getName(),
                       "hearts", String.valueOf(amount),
                       "delta", "+" + amount));
        return true;
    }
}
