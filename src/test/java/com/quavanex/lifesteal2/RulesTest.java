/*
 * Checks the settings and refusals behind the main features, each test starting the server with
 * config overrides through start() and asserting on printed lines and stored hearts. It covers
 * minimum and maximum hearts, anti-farm cooldowns, punishment types, indirect kill credit, world
 * rules, the revive prompt and GUI, heart-use options, recipe validation, message filling, update
 * checks and tab completion.
 */
package com.quavanex.lifesteal2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.Test;

/** The rules, branches and error paths that the jobs rest on. */
class RulesTest extends ServerTestBase {

    /**
     * Reads the life-ban flag kept by PlayerDataManager, which the KICK and COMMAND tests expect
     * to stay set even without a server ban.
     */
    private boolean banned(String name) {
        return Lifesteal2.getInstance().getPlayerDataManager().isLifeBanned(server.player(name).getUniqueId());
    }

    @Test
    void takeAndWithdrawKeepTheMinimum() throws Exception {
        start("hearts.min=3");
        act("join Alice", "join Bob", "op Alice");
        // With a minimum of 3, taking 8 from 10 would leave 2 and is refused, while taking 7 lands
        // exactly on 3.
        assertTrue(act("Alice /takehearts Bob 8").contains("[Alice] That would leave the player below the minimum hearts."));
        act("Alice /takehearts Bob 7");
        assertEquals(3, hearts("Bob"));
        // At the minimum, withdrawing even one heart is refused.
        assertTrue(act("Bob /withdrawhearts 1").contains("[Bob] You cannot withdraw that many hearts."));
        // Both 0 and a non-number get the same reply; the joined output of the two actions need
        // only contain it once.
        assertTrue(act("Bob /withdrawhearts 0", "Bob /withdrawhearts x").contains("[Bob] The amount must be a positive whole number."));
        assertEquals(3, hearts("Bob"));
    }

    @Test
    void setHeartsWithoutCapStoresAll() throws Exception {
        start("hearts.max.enabled=false");
        act("join Bob");
        // With the cap off, 55 is stored as given and the delta is 55 minus 10.
        assertTrue(act("/sethearts Bob 55").contains("[Console] Set Bob to 55 hearts (+45)."));
        assertEquals(55, hearts("Bob"));
    }

    @Test
    void heartUseAtCapIsRefused() throws Exception {
        start();
        act("join Bob", "/sethearts Bob 40", "/giveheart Bob 1");
        // At the cap of 40 the use is refused and the item stays in slot 0.
        assertTrue(act("use Bob").contains("[Bob] The maximum is 40 hearts."));
        assertEquals(40, hearts("Bob"));
        assertTrue(act("inv Bob").contains("0=NETHER_STAR \"Heart\" x1"));
    }

    @Test
    void antiFarmCooldownIsPerOrderedPair() throws Exception {
        start("anti-farm.cooldown-seconds=1");
        act("join Alice", "join Bob", "die Bob Alice");
        // A second kill of Bob by Alice within one second is refused and drops nothing.
        String again = act("die Bob Alice");
        assertTrue(again.contains("[Alice] You killed Bob too recently: no heart this time."));
        assertFalse(again.contains("Dropped"));
        // The reverse pair is tracked separately, so Bob killing Alice still counts.
        assertTrue(act("die Alice Bob").contains("[Bob] You killed Alice: a heart dropped."));
        assertTrue(act("wait 1.1", "die Bob Alice").contains("[Alice] You killed Bob: a heart dropped."));
        // Bob lost a heart on the first and third kills but not on the refused one: 10 - 2 = 8.
        assertEquals(8, hearts("Bob"));
    }

    @Test
    void naturalDeathIsIgnoredWhenSwitchedOff() throws Exception {
        start();
        act("join Bob");
        // Natural-death drops are off in the default config, so a death with no killer costs
        // nothing.
        assertFalse(act("die Bob").contains("Dropped"));
        assertEquals(10, hearts("Bob"));
    }

    @Test
    void banWithDurationEnds() throws Exception {
        start("punishment.ban-duration=1s");
        act("join Alice", "join Bob", "/sethearts Bob 1", "die Bob Alice");
        // A timed ban names its end, and after waiting past the second Bob joins normally.
        assertTrue(act("join Bob").contains("Bob may not join: banned until"));
        assertTrue(act("wait 1.1", "join Bob").contains("Bob joined."));
    }

    @Test
    void kickPunishmentKicksAgainOnJoin() throws Exception {
        start("punishment.type=KICK");
        act("join Alice", "join Bob", "/sethearts Bob 1");
        String out = act("die Bob Alice");
        // KICK removes Bob without a server ban, kicks him again with a different text on the next
        // join, and still sets the life-ban flag.
        assertTrue(out.contains("Bob was kicked: You ran out of hearts."));
        assertFalse(out.contains("banned"));
        assertTrue(act("join Bob").contains("Bob was kicked: Bob, you are out of hearts until someone revives you."));
        assertTrue(banned("Bob"));
    }

    @Test
    void commandPunishmentRunsConsoleCommands() throws Exception {
        start("punishment.type=COMMAND", "punishment.run-commands=['hearts {player}']");
        act("join Alice", "join Bob", "/sethearts Bob 1");
        String out = act("die Bob Alice");
        // The configured command runs with the console as sender, which the hearts command
        // refuses; that reply shows it ran, and no kick happens.
        assertTrue(out.contains("[Console] Only players can use this command."));
        assertFalse(out.contains("kicked"));
        assertTrue(banned("Bob"));
    }

    @Test
    void everyIndirectKindCredits() throws Exception {
        start();
        act("join Alice", "join B1", "join B2", "join B3", "join B4");
        // Melee, arrow and cloud hits and the crystal action each make Alice the last attacker of
        // a different victim.
        act("hit B1 Alice melee", "hit B2 Alice arrow", "hit B3 Alice cloud", "crystal Alice B4");
        for (String victim : new String[] {"B1", "B2", "B3", "B4"}) {
            assertTrue(act("die " + victim).contains("[Alice] You killed " + victim + ": a heart dropped."), victim);
        }
    }

    @Test
    void expiredHitAndSelfHitGiveNoCredit() throws Exception {
        start("indirect-kill-credit.timeout-seconds=1");
        // With a one-second timeout, a hit 1.1 seconds old gives no credit, and neither does a
        // self-hit; both deaths leave Bob at 10.
        act("join Alice", "join Bob", "hit Bob Alice", "wait 1.1");
        assertFalse(act("die Bob").contains("Dropped"));
        act("hit Bob Bob");
        assertFalse(act("die Bob").contains("Dropped"));
        assertEquals(10, hearts("Bob"));
    }

    @Test
    void blacklistStopsDeathsAndHeartUse() throws Exception {
        start("worlds.mode=BLACKLIST", "worlds.list=[arena]");
        act("join Alice", "join Bob", "/giveheart Bob 1");
        // Outside the blacklisted arena the death drops as usual (10 to 9); inside it neither the
        // death nor heart use has any effect, so Bob stays at 9 and keeps his item.
        assertTrue(act("die Bob Alice").contains("Dropped"));
        act("world Bob arena");
        assertFalse(act("die Bob Alice", "use Bob").contains("Dropped"));
        assertEquals(9, hearts("Bob"));
        assertTrue(act("inv Bob").contains("0=NETHER_STAR \"Heart\" x1"));
    }

    @Test
    void revivePromptKeywordsAndUnknownNames() throws Exception {
        start();
        act("join Alice", "join Bob", "join Carol", "craft Alice lifesteal2:revive_tool");
        assertTrue(act("use Alice").contains("[Alice] No one is waiting to be revived."));
        act("/sethearts Bob 1", "die Bob Alice");
        // While the prompt is open, chat is read as input: cancel ends it, a player who still has
        // hearts is rejected, and ALL opens the full list without the line appearing as chat.
        assertTrue(act("use Alice", "chat Alice cancel").contains("[Alice] Revive cancelled."));
        assertTrue(act("use Alice", "chat Alice Carol").contains("[Alice] Carol is not out of hearts."));
        String out = act("use Alice", "chat Alice ALL");
        assertTrue(out.contains("Alice sees \"Select one player to revive Page 1/1\": 0=PLAYER_HEAD \"Bob\" x1"));
        assertFalse(out.contains("<Alice>"));
        assertTrue(act("chat Alice hello").contains("<Alice> hello"));
    }

    @Test
    void reviveGuiPagesWithArrows() throws Exception {
        start("revive.gui.page-size=9");
        act("join Alice", "craft Alice lifesteal2:revive_tool");
        // Eleven players, P0 to P10, are put out of hearts; with a nine-slot page, page 1 holds P0
        // to P6 in slots 1 to 7 with the next arrow in slot 8, so two pages are needed.
        for (int i = 0; i < 11; i++) {
            act("join P" + i, "/sethearts P" + i + " 1", "die P" + i + " Alice");
        }
        // The lowercase search p9 finds P9 and opens page 2, where slot 0 holds the previous
        // arrow.
        String out = act("use Alice", "chat Alice p9");
        assertTrue(out.contains("Page 2/2\": 0=ARROW \"Previous Page\" x1, 1=PLAYER_HEAD \"P7\" x1, 2=PLAYER_HEAD \"P8\" x1, 3=PLAYER_HEAD \"P9\" x1"));
        assertTrue(out.contains("[Alice] P9 is on page 2."));
        assertTrue(act("click Alice 0").contains("Page 1/2\": 1=PLAYER_HEAD \"P0\" x1, 2=PLAYER_HEAD \"P1\" x1, 3=PLAYER_HEAD \"P2\" x1, 4=PLAYER_HEAD \"P3\" x1, 5=PLAYER_HEAD \"P4\" x1, 6=PLAYER_HEAD \"P5\" x1, 7=PLAYER_HEAD \"P6\" x1, 8=ARROW \"Next Page\" x1"));
        assertTrue(act("click Alice 8").contains("Page 2/2\""));
    }

    @Test
    void reviveGuiRefusesEveryClickKind() throws Exception {
        start();
        act("join Alice", "join Bob", "/sethearts Bob 1", "die Bob Alice", "craft Alice lifesteal2:revive_tool",
                "use Alice", "chat Alice list");
        for (String kind : new String[] {"number", "offhand", "double", "middle"}) {
            // Number-key, offhand, double and middle clicks on slot 54 are all cancelled.
            assertTrue(act("click Alice 54 " + kind).contains("Alice's click on slot 54 was cancelled."), kind);
        }
        // Clearing slot 0, where the crafted revive tool sits, makes the head click refuse and
        // leaves Bob banned.
        server.player("Alice").getInventory().setItem(0, null);
        assertTrue(act("click Alice 0").contains("[Alice] You need a revive tool in your inventory."));
        assertTrue(banned("Bob"));
    }

    @Test
    void heartUseCooldownAndOneHeartHeal() throws Exception {
        start("heart-consume.cooldown-seconds=60", "heart-consume.heal-fully=false");
        act("join Bob", "/giveheart Bob 2");
        server.player("Bob").setHealth(10);
        act("use Bob");
        // With heal-fully off, one heart heals 2 health, from 10 to 12, while max health rises to
        // 22.0.
        assertEquals(12.0, server.player("Bob").getHealth());
        assertEquals(22.0, maxHealth("Bob"));
        // A second use inside the 60-second cooldown does nothing, leaving 11 hearts.
        assertFalse(act("use Bob").contains("You now have"));
        assertEquals(11, hearts("Bob"));
    }

    @Test
    void heartUseWithoutHealKeepsHealth() throws Exception {
        start("heart-consume.heal=false");
        act("join Bob", "/giveheart Bob 1");
        server.player("Bob").setHealth(10);
        act("use Bob");
        // With healing off, only max health grows; current health stays at 10.
        assertEquals(10.0, server.player("Bob").getHealth());
        assertEquals(22.0, maxHealth("Bob"));
    }

    @Test
    void badRecipeListsAreLoggedAndRefused() throws Exception {
        start("crafting.heart-recipe=[DIAMOND]", "crafting.revive-recipe=[DIAMOND, DIAMOND, DIAMOND, DIAMOND, FOO, DIAMOND, DIAMOND, DIAMOND, DIAMOND]");
        String log = act();
        // A heart recipe of one material and a revive recipe naming FOO are both logged as severe;
        // afterwards the heart recipe command reports failure and the status no longer says
        // working.
        assertTrue(log.contains("[SEVERE] [Lifesteal2] Invalid crafting.heart-recipe (need 9 materials)."));
        assertTrue(log.contains("[SEVERE] [Lifesteal2] Unknown material in revive-recipe: FOO"));
        act("join Bob");
        assertTrue(act("Bob /heartrecipe").contains("[Bob] The heart recipe could not be registered."));
        assertFalse(act("/statuslifesteal").contains("working"));
    }

    @Test
    void messagesFillEveryPlaceholderAndMissingKeysAreEmpty() throws Exception {
        start("messages.hearts.self='&a{hearts} and {hearts} {nope}'", "messages.hearts.other=");
        act("join Alice", "join Bob");
        // Every {hearts} is filled, the unknown {nope} stays, and the removed hearts.other key
        // gives an empty line after the sender prefix.
        assertTrue(act("Alice /hearts").contains("[Alice] 10 and 10 {nope}"));
        assertTrue(act("Alice /hearts Bob").endsWith("[Alice] "));
    }

    @Test
    void updateCheckIsQuietWhenCurrentAndWarnsOnFailure() throws Exception {
        HttpServer same = http("1.0.0\n");
        HttpServer failing = http(null);
        try {
            start(url(same));
            // A body of 1.0.0 plus a newline trims to the running version, so nothing about
            // versions is logged; the 500 reply produces the warning.
            assertFalse(act("stop").contains("version"));
            start(url(failing));
            assertTrue(act("stop").contains("[WARNING] [Lifesteal2] Update check failed"));
        } finally {
            same.stop(0);
            failing.stop(0);
        }
    }

    @Test
    void withdrawCompletionFollowsOthersPermission() throws Exception {
        start();
        act("join Alice", "join Bob", "op Alice");
        // Without the others permission the first argument is the amount; an op gets player names
        // first and the amount hint after a name.
        assertTrue(act("tab Bob /withdrawhearts ").contains("Completions: [<amount>]"));
        assertTrue(act("tab Alice /withdrawhearts ").contains("Completions: [Alice, Bob]"));
        assertTrue(act("tab Alice /withdrawhearts Bob ").contains("Completions: [<amount>]"));
    }

    @Test
    void leaderboardEmptyAndWithoutLifeBanned() throws Exception {
        start();
        // With no entries at all the empty text is sent; later the life-banned Bob is left out of
        // the list.
        assertTrue(act("/heartleaderboard").contains("[Console] No one has hearts yet."));
        act("join Alice", "join Bob", "/sethearts Bob 1", "die Bob Alice");
        String out = act("/heartleaderboard");
        assertTrue(out.contains("#1 Alice - 10"));
        assertFalse(out.contains("Bob"));
    }

    @Test
    void giveHeartRefusesBadAmountAndOfflineTarget() throws Exception {
        start();
        act("join Bob");
        // An amount of 0 is rejected, an offline target cannot receive items, and a non-op player
        // may not give hearts at all.
        assertTrue(act("/giveheart Bob 0").contains("[Console] The amount must be a positive whole number."));
        assertTrue(act("/giveheart Zed 1").contains("[Console] Target player must be online to receive items."));
        assertTrue(act("Bob /giveheart Bob 1").contains("[Bob] You do not have permission to do that."));
    }
}
