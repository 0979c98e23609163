/*
 * Exposes an "optimizer" command tree that lets an operator apply, one at a time and in either
 * direction, the measures the automatic pause uses: passive mob AI, hostile mob removal, random
 * tick speed, the daylight and weather cycles, and view and simulation distance. Each leaf calls a
 * private handler with a fixed boolean. The handler takes the server from the command source,
 * changes state, broadcasts feedback and returns a count or 1 as the result. The distance handler
 * reads and writes the saved distances in ServerEventHandler, so manual and automatic changes
 * share those values.
 */
package com.norroren;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.GameRules;

public class OptimizerCommands {

    /**
     * Every literal under the root inherits the permission check, so every subcommand needs level
     * 2. A bare "optimizer", or a toggle such as "mobai" without on or off, has no executes and is
     * rejected as incomplete.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.m_82127_("optimizer")
                        .requires(source -> source.m_6761_(2)) // Requires op level 2
                        .then(Commands.m_82127_("mobai")
                                .then(Commands.m_82127_("on").executes(ctx -> toggleMobAi(ctx, true)))
                                .then(Commands.m_82127_("off").executes(ctx -> toggleMobAi(ctx, false)))
                        )
                        .then(Commands.m_82127_("clearhostiles")
                                .executes(OptimizerCommands::clearHostiles)
                        )
                        .then(Commands.m_82127_("randomtick")
                                .then(Commands.m_82127_("on").executes(ctx -> toggleRandomTick(ctx, true)))
                                .then(Commands.m_82127_("off").executes(ctx -> toggleRandomTick(ctx, false)))
                        )
                        .then(Commands.m_82127_("daylightcycle")
                                .then(Commands.m_82127_("on").executes(ctx -> toggleDaylightCycle(ctx, true)))
                                .then(Commands.m_82127_("off").executes(ctx -> toggleDaylightCycle(ctx, false)))
                        )
                        .then(Commands.m_82127_("weathercycle")
                                .then(Commands.m_82127_("on").executes(ctx -> toggleWeatherCycle(ctx, true)))
                                .then(Commands.m_82127_("off").executes(ctx -> toggleWeatherCycle(ctx, false)))
                        )
                        .then(Commands.m_82127_("distance")
                                .then(Commands.m_82127_("on").executes(ctx -> toggleDistance(ctx, true)))
                                .then(Commands.m_82127_("off").executes(ctx -> toggleDistance(ctx, false)))
                        )
        );
    }

    /**
     * Walks every entity in every level and flips the NoAI flag only on non-Monster mobs whose
     * flag equals enable, which means they are in the opposite state. The one-element array lets
     * the lambda increment the count. Example: turning AI off with 10 passive mobs, 3 of them
     * already frozen, changes and counts 7, and 7 becomes the command result.
     */
    private static int toggleMobAi(CommandContext<CommandSourceStack> context, boolean enable) {
        MinecraftServer server = context.getSource().m_81377_();
        final int[] mobCount = {0};
        server.m_129785_().forEach(level -> level.m_8583_().forEach(entity -> {
            if (entity instanceof Mob mob && !(entity instanceof Monster)) {
                // Enabling AI means clearing the NoAI flag
                if (mob.m_21525_() == enable) {
                    mob.m_21557_(!enable);
                    mobCount[0]++;
                }
            }
        }));
        String status = enable ? "ENABLED" : "DISABLED";
        context.getSource().m_288197_(() -> Component.m_237113_("Passive Mob AI set to " + status + ". Affected " + mobCount[0] + " mobs."), true);
        return mobCount[0];
    }

    /**
     * Marks each Monster in every level for removal and counts it. The count is the command
     * result, so 0 means none were found.
     */
    private static int clearHostiles(CommandContext<CommandSourceStack> context) {
        MinecraftServer server = context.getSource().m_81377_();
        final int[] mobCount = {0};
        server.m_129785_().forEach(level -> level.m_8583_().forEach(entity -> {
            if (entity instanceof Monster) {
                entity.m_146870_();
                mobCount[0]++;
            }
        }));
        context.getSource().m_288197_(() -> Component.m_237113_("Cleared " + mobCount[0] + " hostile mobs."), true);
        return mobCount[0];
    }

    private static int toggleRandomTick(CommandContext<CommandSourceStack> context, boolean enable) {
        MinecraftServer server = context.getSource().m_81377_();
        // Turning it on always writes 3, whatever value the server started with; the automatic
        // resume uses the saved originalRandomTickSpeed instead.
        int newSpeed = enable ? 3 : 0;
        GameRules.IntegerValue rule = server.m_129900_().m_46170_(GameRules.f_46143_);
        rule.m_151489_(newSpeed, server);
        String status = enable ? "ON (speed 3)" : "OFF (speed 0)";
        context.getSource().m_288197_(() -> Component.m_237113_("Random Tick Speed set to " + status), true);
        return 1;
    }

    /**
     * Changes only the gamerule. The pause logic's saved tick is left alone, so time is not set
     * back here.
     */
    private static int toggleDaylightCycle(CommandContext<CommandSourceStack> context, boolean enable) {
        MinecraftServer server = context.getSource().m_81377_();
        GameRules.BooleanValue rule = server.m_129900_().m_46170_(GameRules.f_46140_);
        rule.m_46246_(enable, server);
        String status = enable ? "ON" : "OFF";
        context.getSource().m_288197_(() -> Component.m_237113_("Daylight Cycle set to " + status), true);
        return 1;
    }

    /**
     * Same pattern as the daylight toggle, applied to the weather cycle rule. It skips the extra
     * per-level call that the automatic pause makes when weather pausing is on.
     */
    private static int toggleWeatherCycle(CommandContext<CommandSourceStack> context, boolean enable) {
        MinecraftServer server = context.getSource().m_81377_();
        GameRules.BooleanValue rule = server.m_129900_().m_46170_(GameRules.f_46150_);
        rule.m_46246_(enable, server);
        String status = enable ? "ON" : "OFF";
        context.getSource().m_288197_(() -> Component.m_237113_("Weather Cycle set to " + status), true);
        return 1;
    }

    /**
     * Restoring needs both saved distances to be positive, which holds once the server start
     * handler has captured them. Otherwise an error goes to the sender and nothing changes.
     */
    private static int toggleDistance(CommandContext<CommandSourceStack> context, boolean enable) {
        MinecraftServer server = context.getSource().m_81377_();
        if (enable) { // Restore
            if (ServerEventHandler.originalViewDistance > 0 && ServerEventHandler.originalSimulationDistance > 0) {
                server.m_6846_().m_11217_(ServerEventHandler.originalViewDistance);
                server.m_6846_().m_184211_(ServerEventHandler.originalSimulationDistance);
                context.getSource().m_288197_(() -> Component.m_237113_("View/Simulation distance RESTORED."), true);
            } else {
                context.getSource().m_81352_(Component.m_237113_("Original distances not saved. Cannot restore."));
            }
        } else { // Reduce
            // Records the current distances into the shared fields used by the automatic resume,
            // so a later resume restores whatever was in effect at this moment. Distances that are
            // already reduced are not recorded, or every later restore would keep them reduced.
            if (server.m_6846_().m_11312_() != ServerEventHandler.PAUSED_DISTANCE
                    || server.m_6846_().m_184213_() != ServerEventHandler.PAUSED_DISTANCE) {
                // If either distance differs from PAUSED_DISTANCE, both are recorded. Example:
                // view 10 and simulation 8 saves 10 and 8; view 2 and simulation 8 saves 2 and 8;
                // 2 and 2 keeps the earlier values.
                ServerEventHandler.originalViewDistance = server.m_6846_().m_11312_();
                ServerEventHandler.originalSimulationDistance = server.m_6846_().m_184213_();
            }
            server.m_6846_().m_11217_(ServerEventHandler.PAUSED_DISTANCE);
            server.m_6846_().m_184211_(ServerEventHandler.PAUSED_DISTANCE);
            context.getSource().m_288197_(() -> Component.m_237113_("View/Simulation distance REDUCED."), true);
        }
        // Returns 1 in every branch, including the failed restore.
        return 1;
    }
}
