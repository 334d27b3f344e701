/*
 * Tests the finer rules under the JobsTest scenarios through the same Play scripts: how a partly
 * missing config is completed, that counts survive a restart, that arena names ignore case, where
 * the items Y line falls, how long a hit is credited, the sandstone cap and the top boards.
 */
package cz.syvotia.cbuildffa.CBuildFFA;

import static cz.syvotia.cbuildffa.CBuildFFA.Play.ARENA;
import static cz.syvotia.cbuildffa.CBuildFFA.Play.FIGHT;
import static cz.syvotia.cbuildffa.CBuildFFA.Play.last;
import static cz.syvotia.cbuildffa.CBuildFFA.Play.run;
import static cz.syvotia.cbuildffa.CBuildFFA.Play.with;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules that the jobs rest on.
 */
class RulesTest {

    @TempDir
    Path dir;

    @Test
    void completeConfigIsKeptAndKillCommandsAdded() throws Exception {
        // Starting and stopping with no lines writes the default config.yml for the edit below.
        run(dir);
        Path config = dir.resolve("plugins/CBuildFFA/config.yml");
        Files.writeString(config, Files.readString(config).replace("&3BuildFFA", "&3Arena")
                .replace("commandsAfterKill:\n- eco give %player% 50\n", ""));
        String out = run(dir, "join Bob", "Bob /bffa list");
        // The file lacked only the kill-command list: no missing-config notice, the list is added
        // back and the edited prefix is kept.
        assertFalse(out.contains("missing"));
        assertTrue(Files.readString(config).contains("commandsAfterKill:\n- eco give %player% 50\n"));
        assertTrue(out.contains("[Bob] [Arena] There are no arenas created!"));
    }

    @Test
    void restartKeepsKillsAndDeathsByTheNamesUuid() throws Exception {
        run(dir, with(FIGHT, "hit Alex Bob 1", "move Bob 0 5 0", "move Bob 0 5 0"));
        String out = run(dir, "join Bob", "join Alex", "papi Bob %bffa_kills_1_name% %bffa_kills_1_value% %bffa_deaths%");
        // After the restart Alex still tops kills with 1 and Bob has 1 death, both found again by
        // the players' UUIDs.
        assertTrue(out.contains("papi: Alex 1 1\n"));
    }

    @Test
    void arenaNamesIgnoreCase() throws Exception {
        String out = run(dir, with(ARENA, "Alex /bffa create A1", "Bob /bffa join A1"));
        assertTrue(out.contains("[Alex] [BuildFFA] Arena already exists!"));
        assertTrue(out.contains("[Bob] [BuildFFA] Joined arena a1"));
    }

    @Test
    void pvpIsOffOnlyAboveItemsY() throws Exception {
        String out = run(dir, with(FIGHT, "move Alex 0 60 0", "move Alex 0 60 0", "hit Alex Bob 2", "Alex /bffa gui",
                "move Alex 0 61 0", "move Alex 0 61 0", "hit Alex Bob 3", "inv Bob"));
        // At exactly y 60, the items Y, Alex's hit of 2 lands (20 − 2 = 18) and gui is refused;
        // from y 61 the hit of 3 does nothing.
        assertTrue(last(out, "Bob at").startsWith("Bob at 0.0 50.0 0.0, health 18.0,"));
        assertTrue(out.contains("[Alex] [BuildFFA] You can not edit your inventory here!"));
    }

    @Test
    void lastHitLasts200TicksFromTheLatestHit() throws Exception {
        String out = run(dir, with(FIGHT, "hit Alex Bob 1", "wait 150", "hit Alex Bob 1", "wait 150",
                "move Bob 0 5 0", "move Bob 0 5 0", "move Bob 0 50 0", "move Bob 0 50 0", "hit Alex Bob 1",
                "wait 200", "move Bob 0 5 0", "move Bob 0 5 0"));
        // The first fall comes 150 ticks after the latest hit but 300 after the first, and is
        // credited; the second, 200 ticks after its hit, is a plain death.
        assertTrue(out.contains("Bob got killed by Alex"));
        assertTrue(out.contains("[Bob] [BuildFFA] Bob died"));
    }

    @Test
    void sandstoneRefillStopsAt32() throws Exception {
        String out = run(dir, with(FIGHT, "place Bob 1 1 50 1", "move Bob 0 5 0", "move Bob 0 5 0", "move Bob 0 50 0",
                "move Bob 0 50 0", "wait 140", "inv Bob"));
        // Bob's placed block used one sandstone; after his death gave him a fresh kit and 140
        // ticks passed, he has 32, not 33.
        assertTrue(last(out, "Bob at").contains("slot 1: SANDSTONE x32\n"));
    }

    @Test
    void topBoardsOrderByCountToRankTen() throws Exception {
        List<String> lines = new ArrayList<>(List.of(ARENA));
        for (int i = 1; i <= 11; i++) {
            lines.addAll(List.of("join P" + i, "P" + i + " /bffa join a1"));
            for (int death = 0; death < i; death++) {
                lines.addAll(List.of("move P" + i + " 0 5 0", "move P" + i + " 0 5 0"));
            }
        }
        // P1 to P11 die 1 to 11 times, so rank 1 is P11 with 11 and rank 10 is P2 with 2.
        lines.add("papi Alex %bffa_deaths_1_name% %bffa_deaths_1_value% %bffa_deaths_10_name% %bffa_deaths_10_value% "
                + "%bffa_deaths_11_name% %bffa_kills_1_value%");
        String out = run(dir, lines.toArray(new String[0]));
        // rank 11 and an empty kills board are left as they are, not the asking player's own count
        assertTrue(out.contains("papi: P11 11 P2 2 %bffa_deaths_11_name% %bffa_kills_1_value%\n"));
    }
}
