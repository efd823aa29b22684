/*
 * Builds shaped 3x3 crafting recipes from config lists of nine material names and registers them
 * with the server under plugin-namespaced keys. init must run first, because it sets the plugin
 * and both keys that the register methods use. Each register method removes any recipe already
 * under its key, so it can run again after a config reload. If the new config is invalid, the old
 * recipe stays removed and false is returned.
 */
package com.quavanex.lifesteal2.utils;

import com.quavanex.lifesteal2.Lifesteal2;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;

/**
 * Registers (and re-registers) the custom heart and revive-tool recipes,
 * built from the config.
 */
public class RecipeManager {

    private static Lifesteal2 plugin;

    public static NamespacedKey HEART_RECIPE_KEY;
    public static NamespacedKey REVIVE_RECIPE_KEY;

    public static void init(Lifesteal2 pl) {
        plugin = pl;
        HEART_RECIPE_KEY = new NamespacedKey(plugin, "heart");
        REVIVE_RECIPE_KEY = new NamespacedKey(plugin, "revive_tool");
    }

    /** Registers the heart crafting recipe. Returns true on success. */
    public static boolean registerHeartRecipe() {
        // remove old registration first
        if (Bukkit.getRecipe(HEART_RECIPE_KEY) != null) {
            Bukkit.removeRecipe(HEART_RECIPE_KEY);
        }

        List<String> list = plugin.getConfig().getStringList("crafting.heart-recipe");
        // The list must hold exactly nine names, read row by row from top-left. A missing list
        // fails this size check.
        if (list == null || list.size() != 9) {
            plugin.getLogger().severe("Invalid crafting.heart-recipe (need 9 materials).");
            return false;
        }
        // A null result means an unknown material, which parse9 has already logged.
        Material[] mats = parse9(list, "heart-recipe");
        if (mats == null) return false;

        // The result item is built from the config as it is now. A later change to the heart's
        // name only reaches the recipe when it is registered again.
        ItemStack result = HeartItem.getHeartItem(plugin);
        ShapedRecipe recipe = new ShapedRecipe(HEART_RECIPE_KEY, result);
        applyShape(recipe, mats);
        // The return value is whatever the server's addRecipe reports.
        return Bukkit.addRecipe(recipe);
    }

    /** Registers the revive-tool crafting recipe. Returns true on success. */
    public static boolean registerReviveRecipe() {
        if (Bukkit.getRecipe(REVIVE_RECIPE_KEY) != null) {
            Bukkit.removeRecipe(REVIVE_RECIPE_KEY);
        }

        List<String> list = plugin.getConfig().getStringList("crafting.revive-recipe");
        if (list == null || list.size() != 9) {
            plugin.getLogger().severe("Invalid crafting.revive-recipe (need 9 materials).");
            return false;
        }
        Material[] mats = parse9(list, "revive-recipe");
        if (mats == null) return false;

        // The revive tool's name and material are also fixed at registration time.
        ItemStack result = ReviveToolItem.getItem(plugin);
        ShapedRecipe recipe = new ShapedRecipe(REVIVE_RECIPE_KEY, result);
        applyShape(recipe, mats);
        return Bukkit.addRecipe(recipe);
    }

    private static void applyShape(ShapedRecipe recipe, Material[] mats) {
        // List index i maps to key letter i, filling the grid left to right and top to bottom.
        // Index 4 ('E') is the centre slot.
        recipe.shape("ABC", "DEF", "GHI");
        char[] keys = {'A','B','C','D','E','F','G','H','I'};
        for (int i = 0; i < 9; i++) {
            recipe.setIngredient(keys[i], mats[i]);
        }
    }

    private static Material[] parse9(List<String> list, String path) {
        Material[] mats = new Material[9];
        for (int i = 0; i < 9; i++) {
            // Parsing stops at the first unknown name, which is logged with the config path so the
            // entry can be found.
            Material m = Material.matchMaterial(list.get(i));
            if (m == null) {
                plugin.getLogger().severe("Unknown material in " + path + ": " + list.get(i));
                return null;
            }
            mats[i] = m;
        }
        return mats;
    }
}
