// Stand-in of Forge's server lifecycle events.
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;

/**
 * Unlike Forge's class, this stub extends no Event base class.
 */
public class ServerLifecycleEvent {
    private final MinecraftServer server;

    protected ServerLifecycleEvent(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }
}
