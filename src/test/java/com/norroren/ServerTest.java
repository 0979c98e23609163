package com.norroren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.Main;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** Drives the stand-in dedicated server with the console lines that a user types. */
class ServerTest {
    /**
     * Expected opening of status while nobody is online after a pause: distances 2, both cycles
     * and mob spawning off, random ticks at 0.
     */
    static final String PAUSED = "players=0 view=2 simulation=2 doDaylightCycle=false doWeatherCycle=false randomTickSpeed=0 doMobSpawning=false";
    /**
     * Leaves out players= so a test can put the count in front, as in "players=1 " + RESUMED.
     */
    static final String RESUMED = "view=10 simulation=10 doDaylightCycle=true doWeatherCycle=true randomTickSpeed=3 doMobSpawning=true";

    /**
     * JUnit gives each test a new empty folder, so no tick file or config carries over from one
     * test to the next.
     */
    @TempDir
    Path world;
    final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    Main server;

    /** Starts the server on the world folder, with the config lines written first if any are given. */
    void start(String... config) throws Exception {
        if (config.length > 0) {
            Files.createDirectories(world.resolve("serverconfig"));
            Files.writeString(world.resolve("serverconfig/norroren-server.toml"), "[Features]\n" + String.join("\n", config) + "\n");
        }
        // Calling start again in one test builds a second server on the same world folder, which
        // is how the tests check a restart.
        server = new Main(world, new PrintStream(printed, true));
    }

    /** Runs the console lines and returns what they printed. */
    String run(String... lines) {
        // Clearing earlier output means the result holds only these lines' text, including any
        // RuntimeException message that console caught and printed.
        printed.reset();
        for (String line : lines) {
            server.console(line);
        }
        return printed.toString();
    }

    String tickData() throws IOException {
        return Files.readString(world.resolve("tickpause/TickPauseData.json"));
    }

    @Nested
    class Jobs {
        @Test
        void loadingWritesTheConfigAndRegistersTheCommandsForOperatorsOnly() throws Exception {
            start();
            String config = Files.readString(world.resolve("serverconfig/norroren-server.toml"));
            assertTrue(config.startsWith("[Features]"));
            for (String key : new String[] {"enableDistanceReduction", "enableHostileMobClearing", "enablePassiveMobFreezing",
                    "enableTimePausing", "enableWeatherPausing", "enableRandomTickPausing"}) {
                assertTrue(config.contains(key + " = true"), key);
            }
            // Trace: the console line runs at permission level 4 and prints the count. The as line
            // runs at level 0, where getChild rejects the optimizer node, so console prints the
            // dispatcher's exception message.
            assertEquals("Cleared 0 hostile mobs.\nUnknown or incomplete command: optimizer clearhostiles\n",
                    run("join alice", "optimizer clearhostiles", "as alice optimizer clearhostiles"));
        }

        @Test
        void anEmptyStartPausesAndSavesTheTicks() throws Exception {
            // No tick file exists yet: the start goes on and writes one.
            start();
            // With no tick file the start is expected to pause at once, so the overworld shows
            // time 0, clearTime 2147483647 and no rain.
            assertTrue(run("status").startsWith(PAUSED + "\nminecraft:overworld time=0 clearTime=2147483647 raining=false"));
            assertTrue(tickData().contains("\"minecraft:the_end\": 0"));
        }

        @Test
        void theFirstPlayerResumesAtTheSavedTick() throws Exception {
            start();
            // Trace: alice's 100 ticks bring the overworld to time 100. Once she has left, the
            // cycle is turned on and 50 more ticks pass. Bob's join must still show time 100, so
            // the resume puts back the tick saved at the pause and drops the 50.
            run("join alice", "tick 100", "summon passive", "leave alice", "optimizer daylightcycle on", "tick 50", "join bob");
            assertTrue(run("status").contains("players=1 " + RESUMED + "\nminecraft:overworld time=100 clearTime=2147483647 raining=false thundering=false hostile=0 passive=1 noai=0"));
            // The resume gives back the admin's setting.
            assertTrue(run("gamerule doMobSpawning false", "leave bob", "join carol", "status").contains("doMobSpawning=false"));
        }

        @Test
        void theLastPlayerLeavingPauses() throws Exception {
            start();
            run("join alice", "summon hostile", "summon hostile minecraft:the_nether", "summon passive", "tick 5", "leave alice");
            String status = run("status");
            // The last leave removes the hostiles in both the overworld and the nether. The
            // passive mob stays, with its AI off (noai=1).
            assertTrue(status.startsWith(PAUSED + "\nminecraft:overworld time=5 clearTime=2147483647 raining=false thundering=false hostile=0 passive=1 noai=1"));
            assertTrue(status.contains("minecraft:the_nether time=5 clearTime=2147483647 raining=false thundering=false hostile=0"));
            assertTrue(tickData().contains("\"minecraft:overworld\": 5"));
        }

        @Test
        void anEmptyServerSetsTimeBackEvery6000Ticks() throws Exception {
            start();
            run("optimizer daylightcycle on");
            // With nobody online, 5999 ticks reach time 5999, and the next tick is expected to
            // show 0 rather than 6000.
            assertTrue(run("tick 5999", "status").contains("overworld time=5999 "));
            assertTrue(run("tick 1", "status").contains("overworld time=0 "));
        }

        @Test
        void stoppingSavesTheTicksAndTheNextStartReadsThemBack() throws Exception {
            start();
            run("join alice", "tick 7", "stop");
            assertTrue(tickData().contains("\"minecraft:overworld\": 7"));
            start();
            run("join alice", "tick 7", "leave alice", "optimizer daylightcycle on", "tick 3", "stop");
            assertTrue(tickData().contains("\"minecraft:overworld\": 7"));
            // With time pausing off the pause records nothing, so the saved file holds what was read.
            Files.writeString(world.resolve("tickpause/TickPauseData.json"), "{\"minecraft:overworld\": 42}");
            // The expected text shows the start rewrites the file pretty-printed, with a line
            // break and two-space indent, keeping 42.
            start("enableTimePausing = false");
            assertEquals("{\n  \"minecraft:overworld\": 42\n}", tickData());
            // A truncated file is logged and the server starts with the ticks it holds.
            Files.writeString(world.resolve("tickpause/TickPauseData.json"), "{\"minecraft:overworld\": 4");
            // The expected result is the same 42 text, so the truncated file ends up replaced by a
            // full save.
            start();
            assertEquals("{\n  \"minecraft:overworld\": 42\n}", tickData());
        }

        /**
         * Each row sets one key to false and lists the status parts that must keep their unpaused
         * values. Parts are split on ';' because ',' separates the CSV columns. The clearTime 0 in
         * the weather row is the value a level holds when its weather was never set.
         */
        @ParameterizedTest
        @CsvSource({
                "enableDistanceReduction, view=10 simulation=10",
                "enableTimePausing, doDaylightCycle=true",
                "enableWeatherPausing, doWeatherCycle=true;overworld time=0 clearTime=0 ",
                "enableRandomTickPausing, randomTickSpeed=3",
                "enableHostileMobClearing, hostile=1",
                "enablePassiveMobFreezing, passive=1 noai=0"})
        void aFalseSettingLeavesItsFeatureAlone(String setting, String untouched) throws Exception {
            start(setting + " = false");
            String status = run("summon hostile", "summon passive", "join alice", "leave alice", "status");
            for (String part : untouched.split(";")) {
                assertTrue(status.contains(part), part);
            }
        }

        @Test
        void operatorCommandsDoEachPartByHand() throws Exception {
            start();
            // The second mobai off is expected to affect 0 mobs, since both passive mobs already
            // have their AI off. Clearhostiles also reaches the hostile in the end.
            run("join alice", "summon passive", "summon passive", "summon hostile minecraft:the_end");
            assertEquals("""
                    Passive Mob AI set to DISABLED. Affected 2 mobs.
                    Passive Mob AI set to DISABLED. Affected 0 mobs.
                    Passive Mob AI set to ENABLED. Affected 2 mobs.
                    Cleared 1 hostile mobs.
                    Random Tick Speed set to OFF (speed 0)
                    Daylight Cycle set to OFF
                    Weather Cycle set to OFF
                    View/Simulation distance REDUCED.
                    """, run("optimizer mobai off", "optimizer mobai off", "optimizer mobai on", "optimizer clearhostiles",
                    "optimizer randomtick off", "optimizer daylightcycle off", "optimizer weathercycle off", "optimizer distance off"));
            // Alice is still online, so nothing pauses. The values come from the commands alone,
            // and doMobSpawning stays true because none of them touch it.
            assertTrue(run("status").startsWith("players=1 view=2 simulation=2 doDaylightCycle=false doWeatherCycle=false randomTickSpeed=0 doMobSpawning=true"));
            assertEquals("""
                    Random Tick Speed set to ON (speed 3)
                    Daylight Cycle set to ON
                    Weather Cycle set to ON
                    View/Simulation distance RESTORED.
                    """, run("optimizer randomtick on", "optimizer daylightcycle on", "optimizer weathercycle on", "optimizer distance on"));
            assertTrue(run("status").contains("players=1 " + RESUMED));
        }
    }

    @Nested
    class Rules {
        @Test
        void onlyTheFirstJoinResumesAndOnlyTheLastLeavePauses() throws Exception {
            start();
            // Bob is the second player, so his join must keep the distance of 2 set by the
            // command.
            run("join alice", "optimizer distance off", "join bob");
            assertTrue(run("status").startsWith("players=2 view=2 "));
            run("optimizer distance on", "leave bob");
            assertTrue(run("status").startsWith("players=1 " + RESUMED));
        }

        @Test
        void aDistanceRestoreIsRefusedWithoutSavedDistances() throws Exception {
            start();
            // The test writes the handler's static field directly. With 0 there, the restore is
            // expected to refuse.
            ServerEventHandler.originalViewDistance = 0;
            assertEquals("Original distances not saved. Cannot restore.\n", run("optimizer distance on"));
            // The refusal leaves the paused values that the empty start applied.
            assertTrue(run("status").startsWith(PAUSED));
        }
    }
}
