// Stand-in of Forge's entry class.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    /** The FORGE bus, to which the server posts its events. */
    public static final IEventBus EVENT_BUS = new IEventBus();
}
