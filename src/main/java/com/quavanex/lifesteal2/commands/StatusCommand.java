/*
 * Reports whether both crafting recipes are registered on the server, for senders with the status
 * permission. It sends a single message: an error for the first missing recipe, or an all-clear.
 */
package com.quavanex.lifesteal2.commands;

import com.quavanex.lifesteal2.Lifesteal2;
import com.quavanex.lifesteal2.utils.Messages;
import com.quavanex.lifesteal2.utils.RecipeManager;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Recipe;

public class StatusCommand implements CommandExecutor {

    private final Messages msg = Lifesteal2.getInstance().getMessages();

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!sender.hasPermission("lifesteal.status")) {
            msg.send(sender, "no-permission");
            return true;
        }
        // Both lookups use the keys shared with RecipeManager and the recipe commands.
        Recipe heart = Bukkit.getRecipe(RecipeManager.HEART_RECIPE_KEY);
        Recipe revive = Bukkit.getRecipe(RecipeManager.REVIVE_RECIPE_KEY);

        // The heart recipe is checked first, so when both are missing only the heart error is
        // sent.
        if (heart == null) {
            msg.send(sender, "status.error-heart");
            return true;
        }
        if (revive == null) {
            msg.send(sender, "status.error-revive");
            return true;
        }
        msg.send(sender, "status.ok");
        return true;
    }
}
