/*
 * Drives the plugin end to end through ServerTestBase: each test calls start(), feeds action lines
 * such as join, die, use or a slash command to act(), and checks the printed lines or the heart
 * and max-health values read back through the plugin's PlayerDataManager. JUnit gives each test a
 * fresh temporary folder, so state carries over only inside heartsAndLifeBansSurviveRestart, which
 * starts twice on the same folder.
 */
package com.quavanex.lifesteal2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quavanex.lifesteal2.utils.RecipeManager;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

/** One test a job of the plug-in, each started from the stand-in server. */
class JobsTest extends ServerTestBase {

    @Test
    void startSavesConfigCreatesDataAndLogs() throws Exception {
        start();
        assertTrue(Files.exists(dir.resolve("plugins/Lifesteal2/config.yml")));
        assertTrue(Files.exists(dir.resolve("plugins/Lifesteal2/playerdata.yml")));
        // act() with no actions returns everything printed since start, which here includes the
        // enable log.
        assertTrue(act().contains("[INFO] [Lifesteal2] Lifesteal2 enabled."));
        assertTrue(act("stop").contains("[INFO] [Lifesteal2] Lifesteal2 disabled."));
    }

    @Test
    void heartsShowsOwnAndOthers() throws Exception {
        start();
        // Bob is raised to 12 while Alice keeps the default 10, so the two replies show both
        // values.
        act("join Alice", "join Bob", "/sethearts Bob 12");
        String out = act("Alice /hearts", "Alice /hearts Bob");
        assertTrue(out.contains("[Alice] You have 10 hearts."));
        assertTrue(out.contains("[Alice] Bob has 12 hearts."));
    }

    @Test
    void giveHeartPutsItemsIntoInventory() throws Exception {
        start();
        act("join Alice", "join Bob", "op Alice");
        assertTrue(act("Alice /giveheart Bob 2").contains("[Alice] Gave 2 heart item(s) to Bob (+2)."));
        assertTrue(act("inv Bob").contains("0=NETHER_STAR \"Heart\" x2"));
        // Handing out items does not change the stored count of 10.
        assertEquals(10, hearts("Bob"));
        // Bob already holds 2 items, and 2 + 2303 is one more than 36 slots of 64 can hold, so
        // exactly one item drops.
        assertTrue(act("Alice /giveheart Bob 2303").contains("Dropped NETHER_STAR \"Heart\" x1 at world"));
    }

    @Test
    void takeHeartsLowersHeartsAndGivesItems() throws Exception {
        start();
        act("join Alice", "join Bob", "op Alice");
        assertTrue(act("Alice /takehearts Bob 3").contains("[Alice] Took 3 heart(s) from Bob."));
        // Max health is twice the heart count: 7 hearts give 14.0.
        assertEquals(7, hearts("Bob"));
        assertEquals(14.0, maxHealth("Bob"));
        assertTrue(act("inv Alice").contains("0=NETHER_STAR \"Heart\" x3"));
        // Zed never joined, so the lookup fails before anything is taken.
        assertTrue(act("Alice /takehearts Zed 2").contains("[Alice] Player not found."));
    }

    @Test
    void setHeartsCapsAndReportsDelta() throws Exception {
        start();
        act("join Bob");
        // 55 is capped at the maximum of 40, and the reported delta is 40 minus the starting 10,
        // which is +30.
        String out = act("/sethearts Bob 55");
        assertTrue(out.contains("[Console] The maximum is 40 hearts."));
        assertTrue(out.contains("[Console] Set Bob to 40 hearts (+30)."));
        assertEquals(80.0, maxHealth("Bob"));
    }

    @Test
    void withdrawHeartsForSelfAndOthers() throws Exception {
        start();
        act("join Alice", "join Bob", "op Alice");
        // Withdrawing from oneself turns 3 of Bob's 10 hearts into items, leaving 7.
        assertTrue(act("Bob /withdrawhearts 3").contains("[Bob] Withdrew 3 heart(s). You have 7 left."));
        assertTrue(act("inv Bob").contains("NETHER_STAR \"Heart\" x3"));
        // Naming another player needs a permission that Bob, unlike the op Alice, lacks.
        assertTrue(act("Bob /withdrawhearts Alice 2").contains("[Bob] You do not have permission to do that."));
        assertTrue(act("Alice /withdrawhearts Bob 2").contains("[Alice] Withdrew 2 heart(s) from Bob."));
        assertEquals(5, hearts("Bob"));
        assertTrue(act("inv Alice").contains("NETHER_STAR \"Heart\" x2"));
        assertTrue(act("Alice /withdrawhearts Zed 2").contains("[Alice] Player not found."));
        // Bob holds 3 items, so 2301 more fill all 2304 places and the next withdrawn heart has to
        // drop.
        assertTrue(act("/giveheart Bob 2301", "Bob /withdrawhearts 1").contains("Dropped NETHER_STAR \"Heart\" x1 at world"));
    }

    @Test
    void recipeCommandsReregisterAndUnlock() throws Exception {
        start();
        act("join Bob");
        // Removing both recipes first shows that each recipe command registers its recipe again
        // before unlocking it; the status check afterwards confirms both are back.
        Bukkit.removeRecipe(RecipeManager.HEART_RECIPE_KEY);
        Bukkit.removeRecipe(RecipeManager.REVIVE_RECIPE_KEY);
        String out = act("Bob /heartrecipe", "Bob /revivetoolrecipe");
        assertTrue(out.contains("Bob unlocked the recipe lifesteal2:heart\n[Bob] The heart recipe is unlocked."));
        assertTrue(out.contains("Bob unlocked the recipe lifesteal2:revive_tool\n[Bob] The revive tool recipe is unlocked."));
        assertTrue(act("/statuslifesteal").contains("both recipes are registered"));
    }

    @Test
    void statusReportsMissingRecipe() throws Exception {
        start();
        assertTrue(act("/statuslifesteal").contains("[Console] Lifesteal2 is working: both recipes are registered."));
        Bukkit.removeRecipe(RecipeManager.REVIVE_RECIPE_KEY);
        assertTrue(act("/statuslifesteal").contains("[Console] The revive tool recipe is not registered."));
    }

    @Test
    void leaderboardListsHighestFirst() throws Exception {
        start();
        act("join Alice", "join Bob", "/sethearts Bob 20");
        // The header comes first, then ranks in descending order: Bob's 20 before Alice's 10.
        assertTrue(act("Alice /heartleaderboard").contains(
                "[Alice] --- Top hearts ---\n[Alice] #1 Bob - 20\n[Alice] #2 Alice - 10"));
    }

    @Test
    void helpShowsAdminLinesOnlyWhenPermitted() throws Exception {
        start();
        act("join Alice", "join Bob", "op Alice");
        String player = act("Bob /helplifesteal");
        assertTrue(player.contains("[Bob] /hearts [player] - show hearts"));
        assertFalse(player.contains("/giveheart"));
        assertTrue(act("Alice /helplifesteal").contains("[Alice] /giveheart <player> <amount> - give heart items"));
    }

    @Test
    void tabCompletesPlayerNames() throws Exception {
        start();
        act("join Alice", "join Bob");
        // Player-name arguments complete to the online players; /heartrecipe takes none, so its
        // list is empty.
        assertTrue(act("tab Bob /giveheart ").contains("Completions: [Alice, Bob]"));
        assertTrue(act("tab Bob /heartrecipe ").contains("Completions: []"));
    }

    @Test
    void recipesAreBuiltFromConfig() throws Exception {
        start();
        act("join Bob");
        assertTrue(act("craft Bob lifesteal2:heart").contains("Bob crafted NETHER_STAR \"Heart\" x1"));
        assertTrue(act("craft Bob lifesteal2:revive_tool").contains("Bob crafted DIAMOND \"Revive Tool\" x1"));
    }

    @Test
    void pvpDeathDropsHeartAndTakesOne() throws Exception {
        start();
        act("join Alice", "join Bob");
        // Alice kills Bob: one heart item drops, the killer is told, the server broadcasts it, and
        // Bob goes from 10 to 9 hearts and 18.0 max health.
        String out = act("die Bob Alice");
        assertTrue(out.contains("Dropped NETHER_STAR \"Heart\" x1 at world"));
        assertTrue(out.contains("[Alice] You killed Bob: a heart dropped."));
        assertTrue(out.contains("[Broadcast] Alice took a heart from Bob."));
        assertEquals(9, hearts("Bob"));
        assertEquals(18.0, maxHealth("Bob"));
    }

    @Test
    void naturalDeathDropsHeartWhenEnabled() throws Exception {
        // The setting is switched on here; RulesTest covers the default, where such a death drops
        // nothing.
        start("natural-death-drops-heart=true");
        act("join Bob");
        String out = act("die Bob");
        assertTrue(out.contains("Dropped NETHER_STAR \"Heart\" x1"));
        assertTrue(out.contains("[Bob] You died and dropped a heart."));
        assertEquals(9, hearts("Bob"));
    }

    @Test
    void indirectKillCreditsLastAttacker() throws Exception {
        start();
        // The tnt hit records Alice as Bob's last attacker, so a later death with no killer still
        // credits her.
        act("join Alice", "join Bob", "hit Bob Alice tnt");
        assertTrue(act("die Bob").contains("[Alice] You killed Bob: a heart dropped."));
    }

    @Test
    void outOfHeartsBansAndKicks() throws Exception {
        start();
        act("join Alice", "join Bob", "/sethearts Bob 1");
        // At 1 heart the death leaves Bob with none: he is banned and kicked, a rejoin is refused,
        // and the life-ban flag is set.
        String out = act("die Bob Alice");
        assertTrue(out.contains("Bob was banned: You ran out of hearts."));
        assertTrue(out.contains("Bob was kicked: You ran out of hearts."));
        assertTrue(act("join Bob").contains("Bob may not join: banned: You ran out of hearts."));
        assertTrue(Lifesteal2.getInstance().getPlayerDataManager().isLifeBanned(server.player("Bob").getUniqueId()));
    }

    @Test
    void joinAppliesStoredHearts() throws Exception {
        start();
        // Hearts set while Bob is offline are stored and applied on join, both as max health and
        // as current health.
        act("/sethearts Bob 15");
        act("join Bob");
        assertEquals(30.0, maxHealth("Bob"));
        assertEquals(30.0, server.player("Bob").getHealth());
    }

    @Test
    void usingHeartAddsOneAndConsumesItem() throws Exception {
        start();
        act("join Bob", "/giveheart Bob 2");
        // Using one of two heart items raises 10 to 11 hearts, plays the totem sound, sets max
        // health to 22.0 and leaves one item.
        String out = act("use Bob");
        assertTrue(out.contains("[Bob] You now have 11 hearts."));
        assertTrue(out.contains("Sound minecraft:item.totem.use (volume 1.0, pitch 1.2) for Bob"));
        assertEquals(22.0, maxHealth("Bob"));
        assertTrue(act("inv Bob").contains("0=NETHER_STAR \"Heart\" x1"));
    }

    @Test
    void reviveToolRevivesChosenPlayer() throws Exception {
        start();
        // Bob is out of hearts and Alice holds a crafted revive tool; chatting Bob's name opens
        // the selection GUI at the page holding his head.
        act("join Alice", "join Bob", "/sethearts Bob 1", "die Bob Alice", "craft Alice lifesteal2:revive_tool", "use Alice");
        String out = act("chat Alice Bob");
        assertTrue(out.contains("Alice sees \"Select one player to revive Page 1/1\": 0=PLAYER_HEAD \"Bob\" x1"));
        assertTrue(out.contains("[Alice] Bob is on page 1."));
        // Dave opens the full list showing Bob's head before Alice revives him, so Dave's view is
        // out of date when he clicks.
        act("join Dave", "craft Dave lifesteal2:revive_tool", "use Dave", "chat Dave list");
        out = act("click Alice 0");
        assertTrue(out.contains("[Alice] Bob is revived with 3 hearts."));
        assertTrue(act("inv Alice").contains("empty"));
        // Dave's later click finds Bob no longer out of hearts, and his tool is not taken.
        assertTrue(act("click Dave 0").contains("[Dave] Bob is not out of hearts."));
        assertTrue(act("inv Dave").contains("\"Revive Tool\" x1"));
        assertTrue(act("join Bob").contains("Bob joined."));
        // The revive restores 3 hearts, so Bob rejoins with 6.0 max health.
        assertEquals(6.0, maxHealth("Bob"));
    }

    @Test
    void reviveGuiRefusesTakingItems() throws Exception {
        start();
        act("join Alice", "join Bob", "/sethearts Bob 1", "die Bob Alice", "craft Alice lifesteal2:revive_tool",
                "use Alice", "chat Alice list");
        // A shift-click and a drag touching the GUI's slot 0 are cancelled, while a drag over slot
        // 54 alone is allowed; none of them revives Bob.
        assertTrue(act("click Alice 0 shift").contains("Alice's click on slot 0 was cancelled."));
        assertTrue(act("drag Alice 0 54").contains("Alice's drag over [0, 54] was cancelled."));
        assertTrue(act("drag Alice 54").contains("was allowed."));
        assertTrue(Lifesteal2.getInstance().getPlayerDataManager().isLifeBanned(server.player("Bob").getUniqueId()));
    }

    @Test
    void worldRulesLimitDeaths() throws Exception {
        start("worlds.mode=WHITELIST", "worlds.list=[arena]");
        act("join Alice", "join Bob");
        // In whitelist mode a death outside the listed arena world costs nothing; after moving
        // there, the same death drops a heart.
        assertFalse(act("die Bob Alice").contains("Dropped"));
        assertTrue(act("world Bob arena", "die Bob Alice").contains("Dropped"));
    }

    @Test
    void effectsPlayAndUnknownNamesAreLogged() throws Exception {
        start("effects.heart-drop.sound=NOPE", "effects.heart-drop.particle=NOPE");
        act("join Alice", "join Bob");
        String out = act("die Bob Alice");
        // Unknown sound and particle names are logged as warnings without stopping the death
        // handling, and the heart-use effects keep their defaults.
        assertTrue(out.contains("[WARNING] [Lifesteal2] [Effects] Unknown sound: NOPE"));
        assertTrue(out.contains("[WARNING] [Lifesteal2] [Effects] Unknown particle: NOPE"));
        out = act("/giveheart Bob 1", "use Bob");
        assertTrue(out.contains("Sound minecraft:item.totem.use"));
        assertTrue(out.contains("Particle TOTEM_OF_UNDYING x20"));
    }

    @Test
    void placeholderGivesStoredHearts() throws Exception {
        start();
        act("join Bob", "/sethearts Bob 7");
        // The papi action resolves %lifesteal_hearts% to Bob's stored 7.
        assertTrue(act("papi Bob hearts: %lifesteal_hearts%").contains("hearts: 7"));
    }

    @Test
    void updateCheckLogsNewerVersion() throws Exception {
        // The local server answers 9.9.9, which differs from the running 1.0.0, so the stop output
        // must contain the notice.
        HttpServer http = http("9.9.9");
        try {
            start(url(http));
            assertTrue(act("stop").contains("A new version of Lifesteal2 is available: 9.9.9 (running 1.0.0)."));
        } finally {
            http.stop(0);
        }
    }

    @Test
    void heartsAndLifeBansSurviveRestart() throws Exception {
        start();
        // Carol is life-banned by dying at 1 heart; the second start on the same folder must still
        // see Bob's 15 hearts and Carol's flag.
        act("join Alice", "join Bob", "join Carol", "/sethearts Bob 15", "/sethearts Carol 1", "die Carol Alice", "stop");
        start();
        act("join Bob");
        assertEquals(15, hearts("Bob"));
        assertEquals(30.0, maxHealth("Bob"));
        assertTrue(Lifesteal2.getInstance().getPlayerDataManager().isLifeBanned(server.player("Carol").getUniqueId()));
    }
}
