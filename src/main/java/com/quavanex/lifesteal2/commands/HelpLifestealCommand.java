/*
 * Prints the help text from the messages file: a header, the player lines, the admin lines for
 * senders allowed to give hearts or who are operators, and a footer. Anyone can run it, console
 * included.
 */
package com.quavanex.lifesteal2.commands;

import com.quavanex.lifesteal2.Lifesteal2;
import com.quavanex.lifesteal2.utils.Messages;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class HelpLifestealCommand implements CommandExecutor {

    private final Lifesteal2 plugin;
    private final Messages msg;

    public HelpLifestealCommand(Lifesteal2 plugin) {
        this.plugin = plugin;
        this.msg = plugin.getMessages();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Header
        sender.sendMessage(msg.get("help.header", null));

        // Player section
        for (String line : msg.getMessagesRawList("help.players")) {
            // The raw list lines are not colour-processed, so the ampersand codes are translated
            // here before sending.
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', line));
        }

        // Admin section (if permitted)
        if (sender.hasPermission("lifesteal.giveheart") || sender.isOp()) {
            for (String line : msg.getMessagesRawList("help.admins")) {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', line));
            }
        }

        // Footer
        sender.sendMessage(msg.get("help.footer", null));
        return true;
    }
}
