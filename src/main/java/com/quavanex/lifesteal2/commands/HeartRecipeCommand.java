/*
 * Lets a player with the heart-recipe permission unlock the heart crafting recipe in their recipe
 * book, registering the recipe again first if the server no longer has it.
 */
package com.quavanex.lifesteal2.commands;

import com.quavanex.lifesteal2.Lifesteal2;
import com.quavanex.lifesteal2.utils.Messages;
import com.quavanex.lifesteal2.utils.RecipeManager;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Recipe;

public class HeartRecipeCommand implements CommandExecutor {

    /**
     * Read when the command object is built, so the plugin instance and its Messages must already
     * exist at that point.
     */
    private final Messages msg = Lifesteal2.getInstance().getMessages();

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player p)) {
            msg.send(sender, "players-only");
            return true;
        }
        if (!p.hasPermission("lifesteal.heartrecipe")) {
            msg.send(p, "no-permission");
            return true;
        }

        NamespacedKey key = RecipeManager.HEART_RECIPE_KEY;
        Recipe r = Bukkit.getRecipe(key);
        // A missing recipe is registered on demand; only a failed registration stops the command.
        if (r == null) {
            boolean ok = RecipeManager.registerHeartRecipe();
            if (!ok) {
                msg.send(p, "recipes.heart-missing");
                return true;
            }
        }
        // Unlocks the recipe in this player's recipe book under the shared key.
        p.discoverRecipe(key);
        msg.send(p, "recipes.heart-added");
        return true;
    }
}
