/*
 * Pauses and resumes world activity around an empty server. Server start saves the baseline
 * distances and random tick speed and loads the saved day times. Login and logout detect the move
 * to one player or to none and queue resume or pause on the server thread, while isServerEmpty
 * records which state applies. Pause applies each feature enabled in Config, snapshots each
 * level's time into TimeEventData and saves it; resume restores from the same fields. While the
 * server is empty, a tick counter periodically sets each level's time back to its snapshot.
 */
package com.norroren;

import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class ServerEventHandler {

    /**
     * Gates the resume and the periodic resync. Only the pause paths set it true, and only a
     * non-empty start or the first-join path sets it false.
     */
    private static boolean isServerEmpty = false;
    private static int emptyServerTickCounter = 0;
    /**
     * Interval between resyncs: 6000 ticks, which is five minutes at the normal 20 ticks per
     * second.
     */
    private static final int RESET_INTERVAL_TICKS = 6000;

    /**
     * Captured at server start and used on every resume. The distance command overwrites the first
     * two when reducing distances that are not reduced yet.
     */
    public static int originalViewDistance;
    public static int originalSimulationDistance;
    public static int originalRandomTickSpeed;
    /**
     * Read at each pause, so that the resume gives back the mob spawning rule an admin has set.
     */
    private static boolean originalMobSpawning;
    /**
     * Both distances are set to this while paused. The distance command also compares against it
     * to tell whether distances are already reduced.
     */
    public static final int PAUSED_DISTANCE = 2;

    private static final AtomicBoolean isPaused = new AtomicBoolean(false);

    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        MinecraftServer server = event.getServer();
        originalViewDistance = server.m_6846_().m_11312_();
        originalSimulationDistance = server.m_6846_().m_184213_();
        // Read once at start, and every resume writes this startup value back, so a speed changed
        // while players are online is replaced at the next pause and resume.
        originalRandomTickSpeed = server.m_129900_().m_46215_(GameRules.f_46143_);

        NorroRenMod.LOGGER.info("Original server settings saved: View={}, Simulation={}, RandomTickSpeed={}",
                originalViewDistance, originalSimulationDistance, originalRandomTickSpeed);

        for (ServerLevel level : server.m_129785_()) {
            TimeEventData.load(level);
        }

        // With no players at start, the pause runs at once instead of waiting for a logout.
        if (server.m_7416_() == 0) {
            NorroRenMod.LOGGER.info("Server is starting empty. Applying optimizations.");
            isServerEmpty = true;
            pauseServerActivities(server);
        } else {
            isServerEmpty = false;
        }
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        NorroRenMod.LOGGER.info("Server is stopping. Saving final time data.");
        for (ServerLevel level : event.getServer().m_129785_()) {
            // The live time is stored only while players are online. While the server is empty,
            // the snapshot taken at pause is kept, and that is the value resume goes back to.
            if (!isServerEmpty && Config.ENABLE_TIME_PAUSING.get()) {
                TimeEventData.setLastTick(level, level.m_46468_());
            }
        }
        TimeEventData.saveAll(event.getServer());
    }

    @SubscribeEvent
    public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        MinecraftServer server = event.getEntity().m_20194_();
        if (server == null) return;

        // The check runs later on the server thread, so resume happens only when the count reads
        // exactly 1 and the server is still marked empty.
        server.execute(() -> {
            if (isServerEmpty && server.m_7416_() == 1) {
                NorroRenMod.LOGGER.info("First player joined. Restoring server activities.");
                resumeServerActivities(server);
                isServerEmpty = false;
            }
        });
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        MinecraftServer server = event.getEntity().m_20194_();
        if (server == null) return;

        // The check subtracts the leaving player from the count. Example: with 1 player online, 1
        // - 1 == 0 queues the pause.
        if (server.m_7416_() - 1 == 0) {
            server.execute(() -> {
                NorroRenMod.LOGGER.info("Last player left. Applying optimizations.");
                isServerEmpty = true;
                pauseServerActivities(server);
            });
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase counts, so each server tick adds one, and nothing accumulates while
        // players are online.
        if (event.phase != TickEvent.Phase.END || !isServerEmpty) {
            return;
        }

        emptyServerTickCounter++;
        if (emptyServerTickCounter >= RESET_INTERVAL_TICKS) {
            emptyServerTickCounter = 0;
            if (Config.ENABLE_TIME_PAUSING.get()) {
                MinecraftServer server = event.getServer();
                NorroRenMod.LOGGER.debug("Periodically re-syncing time for all dimensions.");
                for (ServerLevel level : server.m_129785_()) {
                    long lastTick = TimeEventData.getLastTick(level);
                    // Compares each level's time with the snapshot taken from the same getter and
                    // writes the snapshot back if they differ. A level with no entry is set to 0
                    // through getLastTick's default.
                    if (level.m_46468_() != lastTick) {
                        level.m_8615_(lastTick);
                    }
                }
            }
        }
    }

    /**
     * Within the loop, each level's tick is stored before its rules are switched off. saveAll runs
     * after the loop, so the file holds every level's snapshot.
     */
    private static void pauseServerActivities(MinecraftServer server) {
        if (Config.ENABLE_DISTANCE_REDUCTION.get()) {
            server.m_6846_().m_11217_(PAUSED_DISTANCE);
            server.m_6846_().m_184211_(PAUSED_DISTANCE);
            NorroRenMod.LOGGER.info("[PAUSE] Set distance to {}", PAUSED_DISTANCE);
        }

        if (Config.ENABLE_HOSTILE_MOB_CLEARING.get()) {
            clearAllHostileMobs(server);
        }

        if (Config.ENABLE_PASSIVE_MOB_FREEZING.get()) {
            freezeAllPassiveMobs(server);
        }

        // Read before the loop, because all levels share one rule set and the first turns it off.
        originalMobSpawning = server.m_129900_().m_46207_(GameRules.f_46134_);
        for (ServerLevel level : server.m_129785_()) {
            if (Config.ENABLE_TIME_PAUSING.get()) {
                TimeEventData.setLastTick(level, level.m_46468_());
            }

            if (Config.ENABLE_WEATHER_PAUSING.get()) {
                level.m_8606_(Integer.MAX_VALUE, 0, false, false);
            }
            setGameRules(level, false);
        }

        NorroRenMod.LOGGER.info("[PAUSE] Applied pausing rules.");
        TimeEventData.saveAll(server);
        // Restarts the resync countdown so the first resync comes a full interval after the pause.
        emptyServerTickCounter = 0;
    }

    /**
     * Mirrors the pause, except that nothing brings back cleared hostile mobs or undoes the
     * pause's per-level weather call. Time is set to the snapshot before the rules turn back on,
     * so the cycle continues from the paused moment.
     */
    private static void resumeServerActivities(MinecraftServer server) {
        if (Config.ENABLE_DISTANCE_REDUCTION.get()) {
            server.m_6846_().m_11217_(originalViewDistance);
            server.m_6846_().m_184211_(originalSimulationDistance);
            NorroRenMod.LOGGER.info("[RESUME] Restored distance to View={}, Sim={}", originalViewDistance, originalSimulationDistance);
        }

        if (Config.ENABLE_PASSIVE_MOB_FREEZING.get()) {
            unfreezeAllPassiveMobs(server);
        }

        for (ServerLevel level : server.m_129785_()) {
            if (Config.ENABLE_TIME_PAUSING.get()) {
                level.m_8615_(TimeEventData.getLastTick(level));
            }
            setGameRules(level, true);
        }
        NorroRenMod.LOGGER.info("[RESUME] Resumed all game rules.");
    }

    /**
     * With active false, each enabled rule is switched off and random tick speed becomes 0. With
     * active true, the rules are switched on and the speed returns to originalRandomTickSpeed.
     */
    private static void setGameRules(ServerLevel level, boolean active) {
        GameRules gameRules = level.m_46469_();
        MinecraftServer server = level.m_7654_();

        if (Config.ENABLE_TIME_PAUSING.get()) {
            gameRules.m_46170_(GameRules.f_46140_).m_46246_(active, server);
        }

        if (Config.ENABLE_WEATHER_PAUSING.get()) {
            gameRules.m_46170_(GameRules.f_46150_).m_46246_(active, server);
        }

        if (Config.ENABLE_RANDOM_TICK_PAUSING.get()) {
            gameRules.m_46170_(GameRules.f_46143_).m_151489_(active ? originalRandomTickSpeed : 0, server);
        }

        // Off on every pause and back to its value before the pause on resume, independent of any
        // Config flag.
        gameRules.m_46170_(GameRules.f_46134_).m_46246_(active && originalMobSpawning, server);
    }

    private static void clearAllHostileMobs(MinecraftServer server) {
        int mobCount = 0;
        for (ServerLevel level : server.m_129785_()) {
            for (Entity entity : level.m_8583_()) {
                if (entity instanceof Monster) {
                    entity.m_146870_();
                    mobCount++;
                }
            }
        }
        if (mobCount > 0) {
            NorroRenMod.LOGGER.info("Cleared {} hostile mobs.", mobCount);
        }
    }

    /**
     * Sets the flag on every non-Monster mob, including mobs already frozen, so the logged count
     * can exceed the number actually changed.
     */
    private static void freezeAllPassiveMobs(MinecraftServer server) {
        int mobCount = 0;
        for (ServerLevel level : server.m_129785_()) {
            for (Entity entity : level.m_8583_()) {
                if (entity instanceof Mob mob && !(entity instanceof Monster)) {
                    mob.m_21557_(true);
                    mobCount++;
                }
            }
        }
        if (mobCount > 0) {
            NorroRenMod.LOGGER.info("Froze AI for {} passive mobs.", mobCount);
        }
    }

    /**
     * Clears the flag only on mobs that have it set, and counts only those. This also unfreezes
     * passive mobs frozen another way, such as by the mobai command.
     */
    private static void unfreezeAllPassiveMobs(MinecraftServer server) {
        int mobCount = 0;
        for (ServerLevel level : server.m_129785_()) {
            for (Entity entity : level.m_8583_()) {
                if (entity instanceof Mob mob && !(entity instanceof Monster) && mob.m_21525_()) {
                    mob.m_21557_(false);
                    mobCount++;
                }
            }
        }
        if (mobCount > 0) {
            NorroRenMod.LOGGER.info("Unfroze AI for {} passive mobs.", mobCount);
        }
    }
}
