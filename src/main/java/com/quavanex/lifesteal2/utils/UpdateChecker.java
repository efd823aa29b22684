/*
 * Reads update-checker.url and the plugin version on the calling thread, then fetches the URL's
 * body in an asynchronous Bukkit task so the network wait stays off that thread. It logs either an
 * info notice or a warning.
 */
package com.quavanex.lifesteal2.utils;

import com.quavanex.lifesteal2.Lifesteal2;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.bukkit.Bukkit;

/**
 * Asks update-checker.url for the newest version (plain text) off the main thread and logs a
 * notice when it differs from the running one. An empty url skips the check.
 */
public class UpdateChecker {

    private final Lifesteal2 plugin;

    public UpdateChecker(Lifesteal2 plugin) {
        this.plugin = plugin;
    }

    public void checkAsync() {
        String url = plugin.getConfig().getString("update-checker.url", "");
        if (url == null || url.isBlank()) return;
        String current = plugin.getDescription().getVersion();

        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            try {
                HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
                // Connecting and reading each wait at most 5000 ms before failing into the catch
                // below.
                con.setConnectTimeout(5000);
                con.setReadTimeout(5000);
                String latest;
                try (InputStream in = con.getInputStream()) {
                    // Trimming makes a body of '1.0.0\n' equal to '1.0.0'.
                    latest = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
                }
                // Plain string inequality decides: 9.9.9 against 1.0.0 logs the notice, and an
                // empty body logs nothing.
                if (!latest.isEmpty() && !latest.equals(current)) {
                    plugin.getLogger().info("A new version of Lifesteal2 is available: " + latest
                            + " (running " + current + ").");
                }
            } catch (Exception e) {
                // Any failure, including a 500 reply (getInputStream throws for error statuses) or
                // a malformed URL, ends as this one warning.
                plugin.getLogger().warning("Update check failed: " + e);
            }
        });
    }
}
