/*
 * Turns keys under messages in the plugin's config into chat text: getRaw reads the string, get
 * replaces each {name} with its map value and then translates & colour codes, getPlain strips
 * those colours again, and send delivers get's result to a command sender. The config is read on
 * every call, so nothing is cached here.
 */
package com.quavanex.lifesteal2.utils;

import com.quavanex.lifesteal2.Lifesteal2;

import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

/**
 * Reads the texts of the "messages" section of config.yml. {name} placeholders are filled from the
 * map passed in, and a missing key gives an empty text.
 */
public class Messages {

    private final Lifesteal2 plugin;

    public Messages(Lifesteal2 plugin) {
        this.plugin = plugin;
    }

    /** The untranslated text, "" when the key is missing. */
    public String getRaw(String key) {
        return plugin.getConfig().getString("messages." + key, "");
    }

    public List<String> getMessagesRawList(String key) {
        // A missing key gives Bukkit's empty list rather than null.
        return plugin.getConfig().getStringList("messages." + key);
    }

    /** The text with & colour codes translated and the placeholders filled (null is allowed). */
    public String get(String key, Map<String, String> placeholders) {
        String text = getRaw(key);
        if (placeholders != null) {
            for (Map.Entry<String, String> e : placeholders.entrySet()) {
                // String.replace swaps every occurrence, so '{hearts} and {hearts}' becomes '10
                // and 10', while a {name} that is not in the map stays as written.
                text = text.replace("{" + e.getKey() + "}", e.getValue());
            }
        }
        // Translation runs after replacement, so the filled values pass through the same & colour
        // translation as the template around them.
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    /** The text of get() with the colours stripped, for ban and kick reasons. */
    public String getPlain(String key, Map<String, String> placeholders) {
        return ChatColor.stripColor(get(key, placeholders));
    }

    public void send(CommandSender sender, String key) {
        send(sender, key, null);
    }

    public void send(CommandSender sender, String key, Map<String, String> placeholders) {
        sender.sendMessage(get(key, placeholders));
    }
}
