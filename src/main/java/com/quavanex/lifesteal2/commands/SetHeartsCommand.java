/*
 * Sets a player's stored heart count by name, online or offline, capping it at the configured
 * maximum when the cap is enabled. The new value is written to PlayerDataManager first and then
 * applied to the live player if online. The sender gets the final count and the signed change from
 * the previous value.
 */
package com.quavanex.lifesteal2.commands;

import com.quavanex.lifesteal2.Lifesteal2;
import com.quavanex.lifesteal2.utils.Messages;
import com.quavanex.lifesteal2.utils.PlayerDataManager;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class SetHeartsCommand implements CommandExecutor {

    private final Lifesteal2 plugin;
    private final PlayerDataManager data;
    private final Messages msg;

    public SetHeartsCommand(Lifesteal2 plugin) {
        this.plugin = plugin;
        this.data = plugin.getPlayerDataManager();
        this.msg = plugin.getMessages();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!sender.hasPermission("lifesteal.sethearts")) {
            msg.send(sender, "no-permission");
            return true;
        }
        if (args.length != 2) {
            msg.send(sender, "usage.sethearts");
            return true;
        }
        OfflinePlayer target = Bukkit.getOfflinePlayer(args[0]);
        // Rejects names with no play history and no known name.
        if (target == null || (!target.hasPlayedBefore() && target.getName() == null)) {
            msg.send(sender, "player-not-found");
            return true;
        }
        int requested;
        try {
            requested = Integer.parseInt(args[1]);
        } catch (Exception e) {
            msg.send(sender, "amount-not-number");
            return true;
        }

        // Defaults are a cap that is on and a limit of 40 when the config keys are missing.
        boolean maxEnabled = plugin.getConfig().getBoolean("hearts.max.enabled", true);
        int max = plugin.getConfig().getInt("hearts.max.value", 40);

        int finalAmount = requested;
        // Only the upper limit is applied here. Example: with max 40, a request of 50 stores 40
        // and the sender is warned, but the command still succeeds.
        if (maxEnabled && requested > max) {
            finalAmount = max;
            msg.send(sender, "hearts.max-reached", Map.of("max", String.valueOf(max)));
        }

        // Read before the write so the change can be computed afterwards.
        int before = data.getHearts(target.getUniqueId());
        data.setHearts(target.getUniqueId(), finalAmount);
        // Offline players keep only the stored value.
        if (target.isOnline()) {
            data.applyHearts(target.getPlayer());
        }
        int delta = finalAmount - before;
        // Example: before 10, final 7 gives "-3"; before 7, final 7 gives "+0".
        String deltaStr = (delta >= 0 ? "+" : "") + delta;

        msg.send(sender, "sethearts.success", Map.of(
                "target", String.valueOf(target.getName()),
                "hearts", String.valueOf(finalAmount),
                "delta", deltaStr
        ));
        return true;
    }
}
