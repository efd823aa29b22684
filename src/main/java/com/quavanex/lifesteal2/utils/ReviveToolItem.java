/*
 * Creates and recognises the revive tool item from the "items.revive-tool" config. getItem builds
 * a one-item stack with the configured material and colour-translated display name. isReviveTool
 * checks a stack against those same values, read again from the config on each call, so tools made
 * before a config change stop matching after it.
 */
package com.quavanex.lifesteal2.utils;

import com.quavanex.lifesteal2.Lifesteal2;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ReviveToolItem {
    public static ItemStack getItem(Lifesteal2 plugin) {
        String name = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("items.revive-tool.name", "&9Revive Tool"));
        String matName = plugin.getConfig().getString("items.revive-tool.material", "DIAMOND");

        // An unknown material falls back to DIAMOND. isReviveTool uses the same fallback, so the
        // two methods agree.
        Material mat = Material.matchMaterial(matName);
        if (mat == null) {
            mat = Material.DIAMOND;
        }

        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        return item;
    }

    public static boolean isReviveTool(Lifesteal2 plugin, ItemStack item) {
        if (item == null) return false;
        String matName = plugin.getConfig().getString("items.revive-tool.material", "DIAMOND");
        Material mat = Material.matchMaterial(matName);
        if (mat == null) mat = Material.DIAMOND;
        if (item.getType() != mat) return false;

        // A plain item of the right material with no custom name never counts as the tool.
        if (!item.hasItemMeta() || !item.getItemMeta().hasDisplayName()) return false;

        String expected = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("items.revive-tool.name", "&9Revive Tool"));
        // The match is an exact string comparison after '&' codes are translated, so any change to
        // the configured name breaks the match for older tools.
        return expected.equals(item.getItemMeta().getDisplayName());
    }
}
