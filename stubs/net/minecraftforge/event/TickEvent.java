// Stand-in of Forge's tick events.
package net.minecraftforge.event;

import net.minecraft.server.MinecraftServer;

public class TickEvent {
    public enum Phase { START, END }

    public final Phase phase;

    private TickEvent(Phase phase) {
        this.phase = phase;
    }

    /** Posted at the start and at the end of every server tick. */
    public static class ServerTickEvent extends TickEvent {
        private final MinecraftServer server;

        public ServerTickEvent(Phase phase, MinecraftServer server) {
            super(phase);
            this.server = server;
        }

        public MinecraftServer getServer() {
            return server;
        }
    }
}
