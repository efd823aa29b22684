/*
 * Creates and recognises the heart item from the "items.heart" config. getHeartItem builds a
 * one-item stack with the configured material and colour-translated display name. isHeart checks a
 * stack against those same two values, read again from the config on each call, so stacks made
 * before a config change stop matching after it.
 */
package com.quavanex.lifesteal2.utils;

import com.quavanex.lifesteal2.Lifesteal2;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class HeartItem {
    public static ItemStack getHeartItem(Lifesteal2 plugin) {
        String name = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("items.heart.name", "&cHeart"));
        String matName = plugin.getConfig().getString("items.heart.material", "NETHER_STAR");

        // An unknown material falls back to NETHER_STAR. isHeart uses the same fallback, so both
        // methods agree on which material is checked.
        Material mat = Material.matchMaterial(matName);
        if (mat == null) {
            mat = Material.NETHER_STAR;
        }

        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        return item;
    }

    public static boolean isHeart(Lifesteal2 plugin, ItemStack stack) {
        if (stack == null) return false;
        String matName = plugin.getConfig().getString("items.heart.material", "NETHER_STAR");
        Material mat = Material.matchMaterial(matName);
        if (mat == null) mat = Material.NETHER_STAR;
        if (stack.getType() != mat) return false;

        // A stack with the right material but no custom display name is never treated as a heart.
        if (!stack.hasItemMeta() || !stack.getItemMeta().hasDisplayName()) return false;

        String expected = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("items.heart.name", "&cHeart"));
        // The comparison is exact and made after translation, so "&cHeart" must match the
        // '§c'-prefixed name character for character.
        return expected.equals(stack.getItemMeta().getDisplayName());
    }
}
