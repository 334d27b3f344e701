/*
 * End-to-end tests: each plays scripted lines through Play.run on a server rooted in the test's
 * temporary directory, then reads the printed output, the world's blocks and the files under
 * plugins/CBuildFFA. Most scripts extend ARENA or FIGHT with with(...). Calling run again on the
 * same directory acts as a restart, since the plugin saves on disable and reads its files back on
 * the next start.
 */
package cz.syvotia.cbuildffa.CBuildFFA;

import static cz.syvotia.cbuildffa.CBuildFFA.Play.ARENA;
import static cz.syvotia.cbuildffa.CBuildFFA.Play.FIGHT;
import static cz.syvotia.cbuildffa.CBuildFFA.Play.last;
import static cz.syvotia.cbuildffa.CBuildFFA.Play.run;
import static cz.syvotia.cbuildffa.CBuildFFA.Play.with;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * One test a job of ../shared/jobs.md, played on the stand-in server.
 */
class JobsTest {

    /**
     * A fresh directory per test keeps arenas, layouts and counts apart; a second, separate server
     * within one test uses a subdirectory such as dir.resolve("b").
     */
    @TempDir
    Path dir;

    private Path file(String name) {
        return dir.resolve("plugins/CBuildFFA/" + name);
    }

    @Test
    void enableRegistersAllAndDisableWritesAndClears() throws Exception {
        // Bob's kit appears once he stands at y 50 in a1, showing the listener is registered, and
        // the sandstone he places at 1 50 1 is read back while the server runs.
        String out = run(dir, with(FIGHT, "Bob /buildffa list", "tab Bob /bffa li", "papi Bob %bffa_map%",
                "inv Bob", "place Bob 1 1 50 1", "block 1 50 1"));
        assertTrue(out.contains("[Bob]  - a1"));
        assertTrue(out.contains("completions: list"));
        assertTrue(out.contains("slot 8: ENDER_PEARL x1"), "the listener gave the kit");
        assertTrue(out.contains("papi: a1"));
        assertTrue(out.contains("block 1 50 1: SANDSTONE"));
        // Read after run has returned, so onDisable has turned the placed block to air.
        assertEquals(Material.AIR, Bukkit.getServer().getBlockAt(1, 50, 1).getType());
        for (String name : new String[] {"config.yml", "arenas.yml", "inventories.yml", "db.yml"}) {
            assertTrue(Files.exists(file(name)), name);
        }
        // a message missing from config.yml: the defaults are written again
        Files.writeString(file("config.yml"), Files.readString(file("config.yml")).replaceAll("  noPerm: .*\n", ""));
        out = run(dir, "join Bob", "Bob /bffa list", "Bob /bffa create b");
        assertTrue(out.contains("Something is missing in config"));
        assertTrue(out.contains("[Bob]  - a1"));
        assertTrue(out.contains("[Bob] [BuildFFA] You are not allowed to do this!"));
        assertTrue(Files.readString(file("config.yml")).contains("noPerm"));
    }

    @Test
    void createArena() throws Exception {
        // Bob joined without op, so his create is refused; b1 never appears anywhere in the
        // output.
        String out = run(dir, "join Alex op", "join Bob", "Alex /bffa create a1", "Alex /bffa create a1",
                "Bob /bffa create b1", "Alex /bffa list");
        assertTrue(out.contains("[Alex] [BuildFFA] Arena a1 created"));
        assertTrue(out.contains("[Alex] [BuildFFA] Arena already exists!"));
        assertTrue(out.contains("[Bob] [BuildFFA] You are not allowed to do this!"));
        assertTrue(out.contains("[Alex]  - a1") && !out.contains("b1"));
    }

    @Test
    void deleteArena() throws Exception {
        run(dir, "join Alex op", "Alex /bffa create a1", "Alex /bffa setspawn a1");
        String out = run(dir, "join Alex op", "Alex /bffa delete a1", "Alex /bffa delete a1", "Alex /bffa list");
        assertTrue(out.contains("[Alex] [BuildFFA] Arena a1 deleted"));
        assertTrue(out.contains("[Alex] [BuildFFA] This arena does not exist!"));
        assertTrue(out.contains("[Alex] [BuildFFA] There are no arenas created!"));
        // A third start still lists nothing, so the deletion reached the saved arenas.
        assertTrue(run(dir, "join Alex", "Alex /bffa list").contains("There are no arenas created!"));
    }

    @Test
    void setPlacesWhereThePlayerStands() throws Exception {
        // In ARENA, Alex sets the Y limits standing at y 60 and y 10; Bob is refused both his set
        // commands.
        String out = run(dir, with(ARENA, "Bob /bffa setspawn a1", "Bob /bffa setkilly a1"));
        assertTrue(out.contains("[Alex] [BuildFFA] Spawn for a1 set!"));
        assertTrue(out.contains("[Alex] [BuildFFA] Items Y coordination for a1 set!"));
        assertTrue(out.contains("[Alex] [BuildFFA] Kill Y coordination for a1 set!"));
        assertEquals(2, out.split("You are not allowed to do this!").length - 1);
        String arenas = Files.readString(file("arenas.yml"));
        // Read from the file written on disable: the limits as whole numbers, the spawn as a
        // decimal.
        assertTrue(arenas.contains("killY: 10") && arenas.contains("itemsY: 60") && arenas.contains("y: 100.0"), arenas);
    }

    @Test
    void listIsGreenWhenSetAndRedWhenNot() throws Exception {
        // Colours keep the § codes; b1 gets a spawn and kill Y but no items Y, so §c marks it
        // unset while §a marks a1.
        String out = run(dir, true, () -> { }, with(ARENA, "Alex /bffa create b1", "Alex /bffa setspawn b1",
                "Alex /bffa setkilly b1", "Alex /bffa list"));
        assertTrue(out.contains("\u00A7a" + "a1"));
        assertTrue(out.contains("\u00A7c" + "b1"));
        // after a restart too, where arenas.yml has no items Y for b1
        out = run(dir, true, () -> { }, "join Alex", "Alex /bffa list");
        assertTrue(out.contains("\u00A7a" + "a1") && out.contains("\u00A7c" + "b1"));
        assertTrue(run(dir.resolve("empty"), "join Bob", "Bob /bffa list").contains("There are no arenas created!"));
    }

    @Test
    void joinSendsToSpawnHealed() throws Exception {
        // The edit after Bob's move to 2 70 2 makes him creative, so his join has to reset the
        // game mode as well as health and hunger.
        String out = run(dir, false, () -> Bukkit.getPlayer("Bob").setGameMode(GameMode.CREATIVE), "join Alex op",
                "join Bob", "Alex /bffa create a1", "Bob /bffa join a1", "move Alex 0 60 0", "Alex /bffa setitemsy a1",
                "Alex /bffa setkilly a1", "move Alex 7 100 7", "Alex /bffa setspawn a1", "Alex /bffa join a1",
                "hunger Bob 3", "move Bob 2 70 2", "# edit", "Bob /bffa join a1", "Bob /bffa join a1", "inv Bob");
        assertTrue(out.contains("[Bob] [BuildFFA] Arena is not set!"));
        assertTrue(out.contains("[Alex] [BuildFFA] Player Bob joined the arena!"));
        assertTrue(out.contains("[Bob] [BuildFFA] You are already in arena"));
        // Bob's first join came before anything was set; the next took him to the spawn set at 7
        // 100 7, and the one after that was refused.
        assertTrue(out.contains("Bob at 7.0 100.0 7.0, health 20.0, food 20, SURVIVAL"));
    }

    @Test
    void leaveGoesBackAndRunsLeaveCommands() throws Exception {
        // Bob joins from 5 100 5 and is kitted at y 50 before leaving.
        String out = run(dir, with(ARENA, "move Bob 5 100 5", "Bob /bffa join a1", "move Bob 0 50 0",
                "move Bob 0 50 0", "Alex /bffa join a1", "Bob /bffa leave", "inv Bob", "Bob /bffa leave"));
        assertTrue(out.contains("[Bob] [BuildFFA] Left arena a1"));
        assertTrue(out.contains("[Alex] [BuildFFA] Player Bob left the arena"));
        // commandsAfterLeave names no command this server knows, hence Bob's "Unknown command".
        assertTrue(out.contains("[Bob] Unknown command"), "commandsAfterLeave run as Bob");
        // A chat line follows Bob's status at once, so no slot lines were printed: leaving took
        // his kit.
        assertTrue(last(out, "Bob at").startsWith("Bob at 5.0 100.0 5.0, health 20.0, food 20, SURVIVAL\n["));
        assertTrue(out.endsWith("[Bob] [BuildFFA] You are not in arena!\n[INFO] Disabling PlaceholderAPI\n[INFO] Disabling CBuildFFA\n"));
    }

    @Test
    void reloadReadsTheConfigAgain() throws Exception {
        Path config = file("config.yml");
        String out = run(dir, false, () -> {
            try {
                Files.writeString(config, Files.readString(config).replace("&3BuildFFA", "&3Arena"));
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        }, "join Alex op", "join Bob", "# edit", "Bob /bffa reload", "Alex /bffa reload");
        assertTrue(out.contains("[Bob] [BuildFFA] You are not allowed to do this!"));
        // Bob's refusal came before the reload and keeps the old prefix; Alex's confirmation
        // already shows the edited one.
        assertTrue(out.contains("[Alex] [Arena] Config reloaded!"));
    }

    @Test
    void helpForHelpAndAnyOtherForm() throws Exception {
        String out = run(dir, "join Bob", "Bob /bffa help", "Bob /bffa nothing", "Bob /bffa");
        // help, an unknown subcommand and no subcommand each print the whole help, so its join
        // line appears three times.
        assertEquals(3, out.split("/bffa join <arena> - Joins an arena").length - 1);
    }

    @Test
    void tabCompletesSubcommandsThenArenas() throws Exception {
        String out = run(dir, "join Alex op", "Alex /bffa create a1", "Alex /bffa create b1", "tab Alex /bffa set",
                "tab Alex /bffa join A", "tab Alex /bffa x");
        // "join A" is the second argument, so arena names are matched and only a1 is left.
        assertTrue(out.contains("completions: setspawn setitemsy setkilly\n"));
        assertTrue(out.contains("completions: a1\n"));
        assertTrue(out.contains("completions: \n"));
    }

    @Test
    void kitBelowItemsY() throws Exception {
        // The name-based offline-mode UUID, so the layout written next is keyed to Alex.
        String alex = java.util.UUID.nameUUIDFromBytes("OfflinePlayer:Alex".getBytes()).toString();
        Files.createDirectories(file(""));
        Files.writeString(file("inventories.yml"), alex + ":\n  '0':\n    ==: ItemStack\n    type: BOW\n    amount: 5\n");
        String out = run(dir, with(FIGHT, "inv Bob", "inv Alex"));
        assertTrue(last(out, "Bob at").contains("slot 1: SANDSTONE x32\n  slot 2: BOW x1\n  slot 3: ARROW x1\n"
                + "  slot 8: ENDER_PEARL x1\n  boots: LEATHER_BOOTS x1\n  leggings: LEATHER_LEGGINGS x1\n"
                + "  chestplate: CHAINMAIL_CHESTPLATE x1\n  helmet: LEATHER_HELMET x1\n"));
        // Alex's layout, a single bow of five in slot 0, is not used: he is told "not set" and
        // gets the default golden sword there.
        assertTrue(out.contains("[Alex] not set"));
        assertTrue(last(out, "Alex at").contains("slot 0: GOLDEN_SWORD x1 \"Golden sword\""));
    }

    @Test
    void layoutEditorSavesTheLayout() throws Exception {
        String out = run(dir, with(ARENA, "Alex /bffa gui", "Alex /bffa join a1", "Alex /bffa gui", "inv Alex",
                "click Alex 0", "click Alex 9 right", "click Alex 9", "click Alex 27", "click Alex 13", "close Alex",
                "Alex /bffa gui", "close Alex", "move Alex 0 50 0", "move Alex 0 50 0", "Alex /bffa gui", "inv Alex"));
        assertTrue(out.contains("[Alex] [BuildFFA] You are not in arena!"));
        // The sword at view slot 9 and the pearl at 17, between panes at 8 and 18, put hotbar
        // slots 0 to 8 at view slots 9 to 17.
        assertTrue(out.contains("view slot 8: GRAY_STAINED_GLASS_PANE x1\n  view slot 9: GOLDEN_SWORD"));
        assertTrue(out.contains("view slot 17: ENDER_PEARL x1\n  view slot 18: GRAY_STAINED_GLASS_PANE x1"));
        assertTrue(out.contains("[Alex] [BuildFFA] Inventory saved & loaded"));
        assertTrue(out.contains("[Alex] [BuildFFA] You can not edit your inventory here!"));
        assertFalse(out.contains("not set"));
        String kit = last(out, "Alex at");
        // View slot 13 is hotbar slot 4 (13 − 9), where the sword now is; slot 0 is left empty.
        assertTrue(kit.contains("slot 1: SANDSTONE x32\n") && kit.contains("slot 4: GOLDEN_SWORD"), kit);
        assertFalse(kit.contains("slot 0:"));
        // After a restart the sword is still in slot 4, so the layout reached inventories.yml.
        out = run(dir, "join Alex", "Alex /bffa join a1", "move Alex 0 50 0", "move Alex 0 50 0", "inv Alex");
        assertTrue(out.contains("slot 4: GOLDEN_SWORD"));
    }

    @Test
    void voidKillCreditsTheLastHitter() throws Exception {
        // Alex has a second stack of pearls, and the one pearl is added to the layout's slot
        String out = run(dir, false, () -> Bukkit.getPlayer("Alex").getInventory().setItem(4, new ItemStack(Material.ENDER_PEARL)),
                with(FIGHT, "# edit", "hit Alex Bob 1", "move Bob 0 5 0", "move Bob 0 5 0", "inv Alex", "inv Bob",
                "move Alex 0 5 0", "move Alex 0 5 0", "papi Bob %bffa_kills% %bffa_deaths%"));
        // Bob falls to y 5, under kill Y 10, after Alex's hit, and the kill goes to Alex.
        assertTrue(out.contains("[Alex] [BuildFFA] Bob got killed by Alex"));
        assertTrue(out.contains("[console] Unknown command"), "commandsAfterKill run by the console");
        // The reward pearl went to slot 8, raising it from 1 to 2, not to the extra pearl in slot
        // 4.
        assertTrue(last(out, "Alex at").contains("slot 4: ENDER_PEARL x1\n  slot 8: ENDER_PEARL x2"));
        // Bob keeps the hit's damage, 20 − 1 = 19, and holds no items at the spawn.
        assertTrue(last(out, "Bob at").startsWith("Bob at 0.0 100.0 0.0, health 19.0, food 20, SURVIVAL\n[Alex]"));
        assertTrue(out.contains("[Bob] [BuildFFA] Alex died"));
        assertTrue(out.contains("papi: 0 1\n"));
        // a killer whose layout has no pearl, taken out of the editor, still gets the kill
        out = run(dir.resolve("b"), with(FIGHT, "move Alex 0 70 0", "move Alex 0 70 0", "Alex /bffa gui", "click Alex 17",
                "close Alex", "move Alex 0 50 0", "move Alex 0 50 0", "hit Alex Bob 1", "move Bob 0 5 0", "move Bob 0 5 0"));
        // Alex had clicked view slot 17, the pearl, out of his layout at y 70 before this fight.
        assertTrue(out.contains("[Alex] [BuildFFA] Bob got killed by Alex"));
    }

    @Test
    void pvpOnlyBelowItemsY() throws Exception {
        String out = run(dir, with(FIGHT, "hit Bob Alex 1", "move Alex 0 70 0", "move Alex 0 70 0", "hit Alex Bob 3",
                "hit Bob Alex 4", "shoot Bob Bob 5", "shoot Alex Bob 6", "move Bob 0 5 0", "move Bob 0 5 0",
                "inv Bob", "inv Alex"));
        // Only Alex's arrow of 6 hurt Bob, 20 − 6 = 14, kept through his respawn; the hit of 3
        // from y 70 and the shot of 5 did nothing.
        assertTrue(last(out, "Bob at").startsWith("Bob at 0.0 100.0 0.0, health 14.0,"));
        // Alex lost only the 1 of the hit at y 50; the 4 while he stood at y 70 did nothing.
        assertTrue(last(out, "Alex at").startsWith("Alex at 0.0 70.0 0.0, health 19.0,"));
        assertTrue(out.contains("Bob got killed by Alex"), "the arrow credits its shooter");
    }

    @Test
    void deathInAnArenaRespawnsAtItsSpawn() throws Exception {
        // A hit of 25 is more than Bob's 20 health, so he dies in a1 without falling.
        String out = run(dir, with(FIGHT, "move Bob 3 50 3", "hit Alex Bob 25", "inv Bob",
                "papi Alex %bffa_kills%"));
        assertFalse(out.contains("dropped"));
        assertFalse(out.contains("Bob died"));
        assertTrue(out.contains("Bob got killed by Alex"));
        assertTrue(last(out, "Bob at").startsWith("Bob at 0.0 100.0 0.0, health 20.0, food 20, SURVIVAL\npapi: 1"));
    }

    @Test
    void placedBlocksCrumbleAndSandstoneIsRefilled() throws Exception {
        String out = run(dir, with(FIGHT, "place Bob 1 1 60 1", "block 1 60 1", "place Bob 1 1 59 1", "break Bob 1 59 1",
                "block 1 59 1", "inv Bob", "wait 20", "block 1 59 1", "wait 20", "block 1 59 1", "wait 20",
                "block 1 59 1", "wait 20", "block 1 59 1", "wait 20", "block 1 59 1", "wait 20", "block 1 59 1",
                "wait 20", "inv Bob"));
        // The block at y 60 is refused; the one at y 59 survives Bob's break, and he has 31
        // sandstone left.
        assertTrue(out.contains("block 1 60 1: AIR\nblock 1 59 1: SANDSTONE\n"));
        assertTrue(out.contains("slot 1: SANDSTONE x31"));
        // One colour every 20 ticks, then air on the sixth read, 120 ticks after placing; by 140
        // ticks his sandstone is back at 32.
        assertTrue(out.contains("block 1 59 1: LIME_TERRACOTTA\nblock 1 59 1: GREEN_TERRACOTTA\n"
                + "block 1 59 1: YELLOW_TERRACOTTA\nblock 1 59 1: ORANGE_TERRACOTTA\nblock 1 59 1: RED_TERRACOTTA\n"
                + "block 1 59 1: AIR\n"));
        assertTrue(last(out, "Bob at").contains("slot 1: SANDSTONE x32"));
        // a sword moved into Bob's sandstone slot is kept; Alex's block crumbles with no sandstone in his layout
        out = run(dir.resolve("b"), false, () -> Bukkit.getPlayer("Bob").getInventory().setItem(1, new ItemStack(Material.GOLDEN_SWORD)),
                with(FIGHT, "place Bob 1 1 50 1", "# edit", "move Alex 0 70 0", "move Alex 0 70 0", "Alex /bffa gui",
                "click Alex 10", "close Alex", "move Alex 0 50 0", "move Alex 0 50 0", "place Alex 1 2 50 2", "wait 140",
                "inv Bob", "block 2 50 2"));
        // View slot 10 is hotbar slot 1, the sandstone; Bob's sword in slot 1 is not replaced by a
        // refill.
        assertTrue(last(out, "Bob at").contains("slot 1: GOLDEN_SWORD x1\n"));
        assertTrue(out.contains("block 2 50 2: AIR"));
    }

    @Test
    void arrowsComeBackAfter300Ticks() throws Exception {
        // outside an arena, Alex's arrow is left where it landed
        String out = run(dir, false, () -> Bukkit.getPlayer("Alex").getInventory().setItem(0, new ItemStack(Material.ARROW)),
                with(FIGHT, "shoot Bob", "shoot Alex", "inv Bob", "Alex /bffa leave", "# edit", "shoot Alex", "wait 299",
                "inv Bob", "wait 1", "inv Bob", "inv Alex"));
        assertEquals(1, out.split("lies where it landed").length - 1);
        assertTrue(out.contains("an arrow of Alex lies where it landed\nBob at"));
        String[] bob = out.split("Bob at");
        assertFalse(bob[1].contains("ARROW") || bob[2].contains("ARROW"));
        // bob[1] is the first inventory, bob[2] the one after the 299-tick wait, bob[3] one tick
        // later, when the arrow is back in slot 3.
        assertTrue(bob[3].contains("slot 3: ARROW x1"));
        assertFalse(last(out, "Alex at").contains("ARROW"));
    }

    @Test
    void pearlsTeleportWithoutDamageBelowItemsY() throws Exception {
        String out = run(dir, with(FIGHT, "pearl Bob 4 60 4", "pearl Alex 4 40 4", "wait 20", "inv Bob", "inv Alex",
                "hit Alex Bob 1", "move Bob 0 5 0", "move Bob 0 5 0", "pearl Alex 6 40 6", "move Alex 0 5 0",
                "move Alex 0 5 0", "wait 20", "inv Alex"));
        // Bob's pearl to y 60, not below items Y, is refused and he stays unhurt at 0 50 0; Alex
        // lands at 4 40 4 with full health.
        assertTrue(out.contains("[Bob] [BuildFFA] You can not teleport there!\n"));
        assertTrue(out.contains("Bob at 0.0 50.0 0.0, health 20.0,"));
        assertTrue(out.contains("Alex at 4.0 40.0 4.0, health 20.0,"));
        // Alex died by falling before his last pearl landed, and 20 ticks later he was still at
        // the spawn.
        assertTrue(last(out, "Alex at").startsWith("Alex at 0.0 100.0 0.0"), "the pearl in flight was removed");
    }

    @Test
    void noFallHungerOrBlockDamage() throws Exception {
        String out = run(dir, with(FIGHT, "hurt Bob fall 5", "hurt Bob block 5", "hunger Bob 3", "inv Bob",
                "Alex /bffa leave", "hunger Alex 3", "hurt Alex fall 5", "inv Alex"));
        // Bob, inside a1, took no fall or block damage and lost no food; Alex, after leaving,
        // takes the fall, 20 − 5 = 15, and keeps food 3.
        assertTrue(last(out, "Bob at").startsWith("Bob at 0.0 50.0 0.0, health 20.0, food 20,"));
        assertTrue(last(out, "Alex at").startsWith("Alex at 0.0 100.0 0.0, health 15.0, food 3,"));
    }

    @Test
    void quittingLeavesTheArena() throws Exception {
        String out = run(dir, with(FIGHT, "quit Bob", "join Bob", "Bob /bffa join a1", "quit Alex", "Alex /bffa leave",
                "join Alex", "quit Alex"));
        // Bob's quit took him out of a1, so back on the server he can join it again.
        assertTrue(out.contains("[Alex] [BuildFFA] Player Bob left the arena"));
        assertTrue(out.contains("[Bob] [BuildFFA] Joined arena a1"));
        assertEquals(2, out.split("Player Alex left the arena").length - 1);
    }

    @Test
    void placeholders() throws Exception {
        String out = run(dir, with(FIGHT, "hit Alex Bob 1", "move Bob 0 5 0", "move Bob 0 5 0", "move Bob 0 5 0",
                "move Bob 0 5 0", "papi Bob %bffa_kills%/%bffa_deaths%/%bffa_map%",
                "papi Alex %bffa_kills_1_name% %bffa_kills_1_value% %bffa_deaths_1_name% %bffa_deaths_1_value%",
                "Bob /bffa leave", "papi Bob [%bffa_map%]"));
        assertTrue(out.contains("papi: 0/2/a1\n"));
        // Bob's four moves to y 5 are two deaths, yet Alex has 1 kill: only the death right after
        // the hit was credited.
        assertTrue(out.contains("papi: Alex 1 Bob 2\n"));
        assertTrue(out.contains("papi: []\n"));
    }
}
