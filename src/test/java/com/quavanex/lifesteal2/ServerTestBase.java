/*
 * Boots a StandInServer in a per-test temporary folder, optionally after writing a config.yml with
 * overrides, and tracks how much of the server's output act() has already returned, so each call
 * yields only new lines. The helpers read hearts and max health back from the running plugin, and
 * http() with url() provides a local endpoint for the update check.
 */
package com.quavanex.lifesteal2;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.attribute.Attribute;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

import standin.StandInServer;

/** Starts the stand-in server with the real plug-in, as the start does, and drives it by actions. */
abstract class ServerTestBase {

    @TempDir
    Path dir;
    StandInServer server;
    /**
     * Index into server.output() of the first line not yet returned; reset on every start because
     * a new server's output list is read from its beginning.
     */
    private int seen;

    /** Each setting is "path=value" (a YAML value; empty removes the key) over the default config. */
    void start(String... settings) throws Exception {
        File folder = dir.resolve("plugins/Lifesteal2").toFile();
        // Without settings no file is written, so the plugin creates its own default config, as
        // the first JobsTest checks.
        if (settings.length > 0) {
            YamlConfiguration config = YamlConfiguration.loadConfiguration(
                    new File(getClass().getResource("/config.yml").toURI()));
            for (String s : settings) {
                // Splitting at the first = lets values contain =; each value is parsed as YAML, so
                // [arena] becomes a list and true a boolean, while an empty value loads as null,
                // which removes the key.
                String[] kv = s.split("=", 2);
                config.set(kv[0], new Yaml().load(kv[1]));
            }
            folder.mkdirs();
            // Saved before the server starts so the plugin loads these values instead of writing
            // its default file.
            config.save(new File(folder, "config.yml"));
        }
        // Console printing goes to a stream that discards it; tests read lines through output()
        // instead.
        server = new StandInServer(dir.toFile(), new PrintStream(OutputStream.nullOutputStream()));
        seen = 0;
        server.start();
    }

    /** Runs the actions and returns what they printed, one line each. */
    String act(String... lines) throws Exception {
        for (String line : lines) {
            server.act(line);
        }
        List<String> all = server.output();
        String printed = String.join("\n", all.subList(seen, all.size()));
        seen = all.size();
        return printed;
    }

    /** An HTTP server on 127.0.0.1 that answers every request with the body, or with 500 for null. */
    static HttpServer http(String body) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 sends no body; a null body answers 500, which makes getInputStream
            // fail in UpdateChecker.
            ex.sendResponseHeaders(body == null ? 500 : 200, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        http.start();
        return http;
    }

    static String url(HttpServer http) {
        // Port 0 above picked a free port, read back here into a setting ready to pass to start().
        return "update-checker.url=http://127.0.0.1:" + http.getAddress().getPort() + "/version";
    }

    int hearts(String name) {
        return Lifesteal2.getInstance().getPlayerDataManager().getHearts(server.player(name).getUniqueId());
    }

    double maxHealth(String name) {
        // The attribute's base value, not current health, so it tracks the stored hearts times
        // two.
        return server.player(name).getAttribute(Attribute.MAX_HEALTH).getBaseValue();
    }

    @AfterEach
    void stop() throws Exception {
        if (server != null) server.stop();
    }
}
