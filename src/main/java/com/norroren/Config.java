/*
 * Declares the server-side feature switches that the pause and resume logic reads. A static
 * initializer opens a "Features" section, defines six boolean entries that all default to true,
 * closes the section and builds SPEC. Callers read each value with get() at the moment they act,
 * so a changed setting takes effect on the next pause or resume.
 */
package com.norroren;

import net.minecraftforge.common.ForgeConfigSpec;

public class Config
{
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.BooleanValue ENABLE_DISTANCE_REDUCTION;
    public static final ForgeConfigSpec.BooleanValue ENABLE_HOSTILE_MOB_CLEARING;
    public static final ForgeConfigSpec.BooleanValue ENABLE_PASSIVE_MOB_FREEZING;
    public static final ForgeConfigSpec.BooleanValue ENABLE_TIME_PAUSING;
    public static final ForgeConfigSpec.BooleanValue ENABLE_WEATHER_PAUSING;
    public static final ForgeConfigSpec.BooleanValue ENABLE_RANDOM_TICK_PAUSING;

    /**
     * The defines must sit between push and pop to land in the Features section, and build must
     * run last so that SPEC holds all six entries.
     */
    static
    {
        BUILDER.push("Features");

        ENABLE_DISTANCE_REDUCTION = BUILDER
                .comment("If true, reduces view and simulation distance when the server is empty.")
                .define("enableDistanceReduction", true);

        ENABLE_HOSTILE_MOB_CLEARING = BUILDER
                .comment("If true, removes all hostile mobs when the last player leaves.")
                .define("enableHostileMobClearing", true);

        ENABLE_PASSIVE_MOB_FREEZING = BUILDER
                .comment("If true, freezes the AI of all passive mobs (animals, villagers, etc.) when the server is empty.")
                .define("enablePassiveMobFreezing", true);

        ENABLE_TIME_PAUSING = BUILDER
                .comment("If true, pauses the day-night cycle (gamerule doDaylightCycle) when the server is empty.")
                .define("enableTimePausing", true);

        ENABLE_WEATHER_PAUSING = BUILDER
                .comment("If true, pauses the weather cycle (gamerule doWeatherCycle) when the server is empty.")
                .define("enableWeatherPausing", true);

        ENABLE_RANDOM_TICK_PAUSING = BUILDER
                .comment("If true, sets randomTickSpeed to 0 when the server is empty. THIS IS A MAJOR PERFORMANCE SAVE.")
                .define("enableRandomTickPausing", true);

        BUILDER.pop();
        SPEC = BUILDER.build();
    }
}
