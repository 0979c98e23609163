// Stand-in of the game's command source: prints what a command sends to whoever ran it.
package net.minecraft.commands;

import java.io.PrintStream;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final int permissionLevel;
    private final PrintStream out;

    public CommandSourceStack(MinecraftServer server, int permissionLevel, PrintStream out) {
        this.server = server;
        this.permissionLevel = permissionLevel;
        this.out = out;
    }

    /** hasPermission */
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    /** getServer */
    public MinecraftServer m_81377_() {
        return server;
    }

    /** sendSuccess */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        // broadcastToAdmins is ignored in this stub. The game's source can also pass the message
        // on to other operators when it is true.
        out.println(message.get().text());
    }

    /** sendFailure */
    public void m_81352_(Component message) {
        out.println(message.text());
    }
}
