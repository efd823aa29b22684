/*
 * Copies the stored heart counts into a list, sorts it by count from highest to lowest and sends a
 * header, then one numbered line for each of at most ten entries, with every text coming from
 * Messages keys under leaderboard.
 */
package com.quavanex.lifesteal2.commands;

import com.quavanex.lifesteal2.Lifesteal2;
import com.quavanex.lifesteal2.utils.Messages;
import com.quavanex.lifesteal2.utils.PlayerDataManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * /heartleaderboard lists the ten players with the most stored hearts, highest first. Any sender
 * can use it.
 */
public class LeaderboardCommand implements CommandExecutor {

    private final PlayerDataManager data;
    private final Messages msg;

    public LeaderboardCommand(Lifesteal2 plugin) {
        this.data = plugin.getPlayerDataManager();
        this.msg = plugin.getMessages();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // The map's entries are copied into an ArrayList because sorting needs a list that can be
        // changed; an empty map sends leaderboard.empty and no header.
        List<Map.Entry<UUID, Integer>> top = new ArrayList<>(data.getAllEntries().entrySet());
        if (top.isEmpty()) {
            msg.send(sender, "leaderboard.empty");
            return true;
        }
        // List.sort is stable, so players with equal hearts keep the map's iteration order and get
        // consecutive ranks rather than a shared one.
        top.sort(Map.Entry.<UUID, Integer>comparingByValue().reversed());

        msg.send(sender, "leaderboard.header");
        // With 3 entries three lines are sent; with 25 entries only ranks 1 to 10 are sent.
        for (int i = 0; i < Math.min(10, top.size()); i++) {
            msg.send(sender, "leaderboard.line", Map.of(
                    "rank", String.valueOf(i + 1),
                    "player", data.nameOf(top.get(i).getKey()),
                    "hearts", String.valueOf(top.get(i).getValue())
            ));
        }
        return true;
    }
}
