/*
 * Supplies tab completions for the plugin's commands by switching on the lower-cased command name
 * and the number of arguments typed so far. Player-name suggestions are all online players, and
 * they are only offered for the first argument. The list is not narrowed by the partial text
 * already typed. Commands this method does not list get an empty list.
 */
package com.quavanex.lifesteal2.utils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * Tab completion for Lifesteal commands.
 *
 * Suggestions for {@code <player>} are the names of online players.
 */
public class LifestealTabCompleter implements TabCompleter {

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String alias, String[] args) {
        // An empty list means no suggestions. It is returned for every command and argument
        // position not handled below.
        List<String> list = new ArrayList<>();
        // getName is the command's registered name, not the alias typed, so aliases complete the
        // same way as the main name.
        String name = cmd.getName().toLowerCase();

        switch (name) {

            case "hearts":
                // /hearts [player]
                if (args.length == 1 && sender.hasPermission("lifesteal.hearts.others")) {
                    Bukkit.getOnlinePlayers().forEach(p -> list.add(p.getName()));
                }
                break;

            case "giveheart":
            case "takehearts":
            case "sethearts":
                // these take <player> at args[0]
                if (args.length == 1) {
                    // Only the player argument is completed. Later arguments get nothing.
                    Bukkit.getOnlinePlayers().forEach(p -> list.add(p.getName()));
                }
                break;

            case "withdrawhearts":
                if (args.length == 1) {
                    // With the "others" permission, the first argument is a player and the second
                    // the amount. Without it, the first argument is the amount, shown only as the
                    // "<amount>" placeholder.
                    if (sender.hasPermission("lifesteal.withdrawhearts.others")) {
                        // suggest online players
                        Bukkit.getOnlinePlayers().forEach(p -> list.add(p.getName()));
                    } else {
                        list.add("<amount>");
                    }
                } else if (args.length == 2) {
                    list.add("<amount>");
                }
                break;

            case "helplifesteal":
            case "heartrecipe":
            case "revivetoolrecipe":
            case "statuslifesteal":
            case "heartleaderboard":
            // The listed names fall through to default on purpose and return the empty list.
            default:
                // no completions for these
                break;
        }

        return list;
    }
}
