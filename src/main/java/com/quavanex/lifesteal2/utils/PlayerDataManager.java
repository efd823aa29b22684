/*
 * Keeps per-player heart counts and life-ban flags in playerdata.yml under "hearts.<uuid>" and
 * "lifeban.<uuid>", and applies the counts to each player's max-health attribute. The limits are
 * read once in the constructor, so later config changes need a new instance. Every setter writes
 * the whole file at once through saveData. banOutOfHearts and unbanAndSetHearts tie the stored
 * flag and count to the server's name ban list. getAllEntries builds the heart map used for
 * ranking and drops life-banned players unless configured otherwise.
 */
package com.quavanex.lifesteal2.utils;

import com.quavanex.lifesteal2.Lifesteal2;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class PlayerDataManager {

    private final Lifesteal2 plugin;
    private File dataFile;
    private FileConfiguration data;

    private final int defaultHearts;
    private final int minHearts;
    private final boolean maxEnabled;
    private final int maxHearts;
    private final int reviveStartHearts;
    private final boolean leaderboardIncludeBanned;

    public PlayerDataManager(Lifesteal2 plugin) {
        this.plugin = plugin;
        setupFiles();

        this.defaultHearts = plugin.getConfig().getInt("hearts.default", 10);
        // minHearts is at least 1. maxHearts and reviveStartHearts are raised to at least
        // minHearts. For example, min 5 with max 3 gives max 5, and revive start 3 with min 5
        // gives 5.
        this.minHearts = Math.max(1, plugin.getConfig().getInt("hearts.min", 1));
        this.maxEnabled = plugin.getConfig().getBoolean("hearts.max.enabled", true);
        this.maxHearts = Math.max(minHearts, plugin.getConfig().getInt("hearts.max.value", 40));
        this.reviveStartHearts = Math.max(minHearts, plugin.getConfig().getInt("revive.start-hearts", 3));
        this.leaderboardIncludeBanned = plugin.getConfig().getBoolean("leaderboard.include-banned", false);
    }

    private void setupFiles() {
        dataFile = new File(plugin.getDataFolder(), "playerdata.yml");
        // A failure to create the folder or file is only printed. Loading still runs below.
        if (!dataFile.exists()) {
            try {
                plugin.getDataFolder().mkdirs();
                dataFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        data = YamlConfiguration.loadConfiguration(dataFile);
    }

    public void saveData() {
        try {
            // This rewrites the whole YAML file. Every setter calls it, so each change costs a
            // file write on the calling thread.
            data.save(dataFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // ---------- hearts ----------

    public int getHearts(Player player) {
        return getHearts(player.getUniqueId());
    }

    public int getHearts(UUID uuid) {
        // Players with no stored entry read as defaultHearts. Nothing is written until a setter
        // runs.
        return data.getInt("hearts." + uuid, defaultHearts);
    }

    public void setHearts(Player player, int hearts) {
        setHearts(player.getUniqueId(), hearts);
    }

    public void setHearts(UUID uuid, int hearts) {
        // Negative values become 0, and the max cap applies only when enabled. With max 40, 55 is
        // stored as 40 and -3 as 0. minHearts is not applied here, so 0 can be stored.
        int h = Math.max(0, hearts);
        if (maxEnabled && h > maxHearts) h = maxHearts;
        data.set("hearts." + uuid, h);
        saveData();
    }

    /** Sets hearts without clamping to max. */
    public void setHeartsRaw(UUID uuid, int hearts) {
        // Unlike setHearts, this can store more than maxHearts even when the cap is enabled.
        data.set("hearts." + uuid, Math.max(0, hearts));
        saveData();
    }

    // ---------- attributes ----------

    public int clampForAttributes(int hearts) {
        // This keeps the attribute off zero even when the stored count is 0. With min 1 and max
        // 40, 0 becomes 1 and 50 becomes 40.
        int h = Math.max(minHearts, hearts);
        if (maxEnabled && h > maxHearts) h = maxHearts;
        return h;
    }

    public void applyHearts(Player player) {
        applyHearts(player, true);
    }

    /** @param healOnIncrease if true, an increase heals to full. false = only clamp current down. */
    public void applyHearts(Player player, boolean healOnIncrease) {
        int hearts = clampForAttributes(getHearts(player));
        // Each heart is 2 health points, with a floor of 2.0. For example, 10 hearts gives 20.0.
        double newMaxHealth = Math.max(2.0, hearts * 2.0);

        try {
            AttributeInstance attribute = player.getAttribute(Attribute.MAX_HEALTH);
            if (attribute == null) return;

            // The old base value must be read before it is overwritten, because it is what detects
            // an increase.
            double oldMaxHealth = attribute.getBaseValue();
            attribute.setBaseValue(newMaxHealth);

            // On an increase with healing on, health is filled to the new max. Otherwise health is
            // only lowered when it exceeds the new max: current 30 with a new max of 20 becomes
            // 20.
            if (healOnIncrease && newMaxHealth > oldMaxHealth) {
                player.setHealth(newMaxHealth);
            } else if (player.getHealth() > newMaxHealth) {
                player.setHealth(newMaxHealth);
            }
        } catch (Throwable ignored) {
        }
    }

    // ---------- life bans ----------

    public void setLifeBan(UUID uuid, boolean banned) {
        // An unban stores false instead of removing the key, so readers must check the value and
        // not just whether the key exists.
        data.set("lifeban." + uuid, banned);
        saveData();
    }

    public boolean isLifeBanned(UUID uuid) {
        return data.getBoolean("lifeban." + uuid, false);
    }

    public List<UUID> getAllLifeBanned() {
        List<UUID> list = new ArrayList<>();
        if (data.isConfigurationSection("lifeban")) {
            for (String k : data.getConfigurationSection("lifeban").getKeys(false)) {
                // Entries set to false and keys that are not UUIDs are skipped.
                if (data.getBoolean("lifeban." + k, false)) {
                    try {
                        list.add(UUID.fromString(k));
                    } catch (IllegalArgumentException ignored) {
                    }
                }
            }
        }
        return list;
    }

    public Map<UUID, Integer> getAllEntries() {
        Map<UUID, Integer> map = new HashMap<>();
        if (data.isConfigurationSection("hearts")) {
            for (String key : data.getConfigurationSection("hearts").getKeys(false)) {
                try {
                    UUID uuid = UUID.fromString(key);
                    // Life-banned players are left out unless leaderboard.include-banned is true.
                    if (!leaderboardIncludeBanned && isLifeBanned(uuid)) continue;
                    // The raw stored value is used here, without the min/max clamping that
                    // applyHearts uses.
                    map.put(uuid, data.getInt("hearts." + key));
                } catch (IllegalArgumentException ignored) {
                }
            }
        }
        return map;
    }

    /**
     * Returns a usable display name for a UUID. Tries Bukkit first, then falls back to
     * the first 8 characters of the UUID.
     */
    public String nameOf(UUID uuid) {
        OfflinePlayer op = plugin.getServer().getOfflinePlayer(uuid);
        // If the server knows no name, the result is the first 8 characters of the UUID string,
        // such as "123e4567".
        return (op != null && op.getName() != null) ? op.getName() : uuid.toString().substring(0, 8);
    }

    /** Marks a player that reached 0 hearts as life-banned and applies the configured punishment. */
    public void banOutOfHearts(OfflinePlayer player) {
        String type = plugin.getConfig().getString("punishment.type", "BAN").toUpperCase();
        String durationStr = plugin.getConfig().getString("punishment.ban-duration", "PERMANENT");
        List<String> cmds = plugin.getConfig().getStringList("punishment.run-commands");

        // The flag and the 0 hearts are saved before any punishment runs. An unrecognised
        // punishment type therefore leaves only these two changes.
        setLifeBan(player.getUniqueId(), true);
        setHeartsRaw(player.getUniqueId(), 0);

        // An unknown name becomes an empty string, which is what the "{player}" placeholders and
        // the ban entry receive.
        String playerName = player.getName() != null ? player.getName() : "";
        Map<String, String> ph = Map.of("player", playerName);
        String banReason  = plugin.getMessages().getPlain("punishment.ban-reason",  ph);
        String kickReason = plugin.getMessages().getPlain("punishment.kick-reason", ph);

        switch (type) {
            case "BAN" -> {
                // A null date, from "PERMANENT" or a missing value, makes the name ban never
                // expire.
                Date until = parseDuration(durationStr);
                Bukkit.getBanList(BanList.Type.NAME).addBan(playerName, banReason, until, null);
                if (player.isOnline()) player.getPlayer().kickPlayer(kickReason);
            }
            case "KICK" -> {
                if (player.isOnline()) player.getPlayer().kickPlayer(kickReason);
            }
            case "COMMAND" -> {
                if (cmds != null) {
                    // Each configured command runs as the console, with every "{player}" replaced
                    // by the name.
                    for (String raw : cmds) {
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(),
                                raw.replace("{player}", playerName));
                    }
                }
            }
        }
    }

    /** Clears a life-ban, pardons the name ban and sets the hearts clamped to min/max. */
    public void unbanAndSetHearts(OfflinePlayer player, int hearts) {
        setLifeBan(player.getUniqueId(), false);
        // The name ban is pardoned whatever punishment type was used when the player was banned.
        Bukkit.getBanList(BanList.Type.NAME).pardon(player.getName());
        int h = hearts;
        // The cap is applied first, then the floor, so a revived player never stays at 0. With min
        // 1, a request for 0 hearts stores 1.
        if (maxEnabled && h > maxHearts) h = maxHearts;
        if (h < minHearts) h = minHearts;
        setHearts(player.getUniqueId(), h);
    }

    public int getReviveStartHearts() {
        return reviveStartHearts;
    }

    private Date parseDuration(String s) {
        // Null or "PERMANENT" (any case) means no expiry, which the BAN branch passes on as a
        // permanent ban.
        if (s == null || s.equalsIgnoreCase("PERMANENT")) return null;
        long totalMillis = 0;
        StringBuilder num = new StringBuilder();
        // Digits build up a number, and the next non-digit closes it. The units s, m, h and d add
        // that many seconds, minutes, hours or days. Any other letter drops the number. For
        // example, "1d12h" gives 86,400,000 + 43,200,000 = 129,600,000 ms.
        for (char c : s.toLowerCase().toCharArray()) {
            if (Character.isDigit(c)) num.append(c);
            else if (num.length() > 0) {
                long val = Long.parseLong(num.toString());
                num.setLength(0);
                switch (c) {
                    case 's' -> totalMillis += Duration.ofSeconds(val).toMillis();
                    case 'm' -> totalMillis += Duration.ofMinutes(val).toMillis();
                    case 'h' -> totalMillis += Duration.ofHours(val).toMillis();
                    case 'd' -> totalMillis += Duration.ofDays(val).toMillis();
                }
            }
        }
        // trailing number without a unit counts as seconds
        if (num.length() > 0) {
            // For example, "90" adds 90,000 ms, and "2m30" adds 120,000 + 30,000.
            totalMillis += Duration.ofSeconds(Long.parseLong(num.toString())).toMillis();
        }
        // The result is the current time plus the parsed span, and it is never earlier than now.
        return new Date(System.currentTimeMillis() + Math.max(0, totalMillis));
    }
}
