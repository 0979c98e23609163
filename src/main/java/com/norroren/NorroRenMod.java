/*
 * Entry point that wires the mod together. The constructor registers the SERVER config spec under
 * its own file name and subscribes the event handler class to the Forge bus. The static hook hands
 * the command dispatcher to the command builder whenever commands are registered.
 */
package com.norroren;

import com.mojang.logging.LogUtils;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

import org.slf4j.Logger;

@Mod(NorroRenMod.MOD_ID)
@Mod.EventBusSubscriber(modid = NorroRenMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class NorroRenMod {
    public static final String MOD_ID = "norroren";
    public static final Logger LOGGER = LogUtils.getLogger();

    public NorroRenMod() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, Config.SPEC, "norroren-server.toml");
        MinecraftForge.EVENT_BUS.register(ServerEventHandler.class);

        LOGGER.info("[NorroRen] Mod initialized.");
    }

    /**
     * Reached through the class-level subscriber annotation on the Forge bus, not through the
     * constructor's register call.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        OptimizerCommands.register(event.getDispatcher());
        LOGGER.info("[NorroRen] Manual commands registered.");
    }
}
