/*
 * Registers everything the lifesteal plugin needs when the server enables it: the default config,
 * the shared message and heart-data managers, the crafting recipes, the event listeners and ten
 * commands that all share one tab completer. Commands and listeners get their managers either from
 * the plugin passed to their constructors or from the static instance, so the instance and
 * managers are set before anything else is built. A single CombatTracker is shared between its own
 * event registration and DeathListener. PlaceholderAPI support and the update check run only when
 * their plugin or config switch allows it.
 */
package com.quavanex.lifesteal2;

import com.quavanex.lifesteal2.commands.GiveHeartCommand;
import com.quavanex.lifesteal2.commands.HeartRecipeCommand;
import com.quavanex.lifesteal2.commands.HeartsCommand;
import com.quavanex.lifesteal2.commands.HelpLifestealCommand;
import com.quavanex.lifesteal2.commands.LeaderboardCommand;
import com.quavanex.lifesteal2.commands.ReviveToolRecipeCommand;
import com.quavanex.lifesteal2.commands.SetHeartsCommand;
import com.quavanex.lifesteal2.commands.StatusCommand;
import com.quavanex.lifesteal2.commands.TakeHeartsCommand;
import com.quavanex.lifesteal2.commands.WithdrawHeartsCommand;
import com.quavanex.lifesteal2.listeners.CombatTracker;
import com.quavanex.lifesteal2.listeners.DeathListener;
import com.quavanex.lifesteal2.listeners.HeartUseListener;
import com.quavanex.lifesteal2.listeners.JoinListener;
import com.quavanex.lifesteal2.listeners.ReviveUseListener;
import com.quavanex.lifesteal2.papi.LifestealPlaceholderExpansion;
import com.quavanex.lifesteal2.utils.LifestealTabCompleter;
import com.quavanex.lifesteal2.utils.Messages;
import com.quavanex.lifesteal2.utils.PlayerDataManager;
import com.quavanex.lifesteal2.utils.RecipeManager;
import com.quavanex.lifesteal2.utils.UpdateChecker;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Lifesteal2 extends JavaPlugin {

    /**
     * Static handle set in onEnable; command classes such as HeartRecipeCommand read it in their
     * field initializers, so it is null until onEnable starts.
     */
    private static Lifesteal2 instance;
    private Messages messages;
    private PlayerDataManager playerDataManager;
    /**
     * Kept as a field, unlike the other listeners, so other code can reach this one instance
     * through getReviveUseListener.
     */
    private ReviveUseListener reviveUseListener;

    public static Lifesteal2 getInstance() {
        return instance;
    }

    public Messages getMessages() {
        return messages;
    }

    public PlayerDataManager getPlayerDataManager() {
        return playerDataManager;
    }

    public ReviveUseListener getReviveUseListener() {
        return reviveUseListener;
    }

    @Override
    public void onEnable() {
        // Must come first: the recipe and status commands constructed below call
        // getInstance().getMessages() while being built.
        instance = this;

        // Config + core managers
        saveDefaultConfig();
        // Messages and PlayerDataManager are created before any listener or command, because their
        // constructors copy these references.
        this.messages = new Messages(this);
        this.playerDataManager = new PlayerDataManager(this);

        // Recipes
        RecipeManager.init(this);
        // RecipeManager.init runs before either registration, since the register methods are
        // static and use the plugin given to init.
        RecipeManager.registerHeartRecipe();
        RecipeManager.registerReviveRecipe();

        // Listeners
        PluginManager pm = getServer().getPluginManager();
        // One tracker instance is both registered for events and handed to DeathListener, so both
        // see the same combat state.
        CombatTracker tracker = new CombatTracker(this);
        pm.registerEvents(tracker, this);
        pm.registerEvents(new DeathListener(this, tracker), this);
        pm.registerEvents(new HeartUseListener(playerDataManager, this), this);
        pm.registerEvents(new JoinListener(playerDataManager, this), this);
        reviveUseListener = new ReviveUseListener(this);
        pm.registerEvents(reviveUseListener, this);

        // Commands
        getCommand("hearts").setExecutor(new HeartsCommand(this));
        getCommand("giveheart").setExecutor(new GiveHeartCommand(this));
        getCommand("takehearts").setExecutor(new TakeHeartsCommand(this));
        getCommand("sethearts").setExecutor(new SetHeartsCommand(this));
        getCommand("withdrawhearts").setExecutor(new WithdrawHeartsCommand(this));
        getCommand("heartrecipe").setExecutor(new HeartRecipeCommand());
        getCommand("revivetoolrecipe").setExecutor(new ReviveToolRecipeCommand());
        getCommand("statuslifesteal").setExecutor(new StatusCommand());
        getCommand("heartleaderboard").setExecutor(new LeaderboardCommand(this));
        getCommand("helplifesteal").setExecutor(new HelpLifestealCommand(this));

        // Tab completion
        LifestealTabCompleter tab = new LifestealTabCompleter();
        getCommand("hearts").setTabCompleter(tab);
        getCommand("giveheart").setTabCompleter(tab);
        getCommand("takehearts").setTabCompleter(tab);
        getCommand("sethearts").setTabCompleter(tab);
        getCommand("withdrawhearts").setTabCompleter(tab);
        getCommand("heartrecipe").setTabCompleter(tab);
        getCommand("revivetoolrecipe").setTabCompleter(tab);
        getCommand("statuslifesteal").setTabCompleter(tab);
        getCommand("heartleaderboard").setTabCompleter(tab);
        getCommand("helplifesteal").setTabCompleter(tab);

        // PlaceholderAPI (optional)
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            new LifestealPlaceholderExpansion(this).register();
        }

        // Update checker (non-blocking)
        if (getConfig().getBoolean("update-checker.enabled", true)) {
            new UpdateChecker(this).checkAsync();
        }

        getLogger().info("Lifesteal2 enabled.");
    }

    @Override
    public void onDisable() {
        // Only logs on shutdown; nothing else happens here.
        getLogger().info("Lifesteal2 disabled.");
    }
}
