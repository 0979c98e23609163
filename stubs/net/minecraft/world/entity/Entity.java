// Stand-in of the game's entity.
package net.minecraft.world.entity;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

public class Entity {
    private final ServerLevel level;

    public Entity(ServerLevel level) {
        this.level = level;
    }

    /** discard: removes it from its level. */
    public void m_146870_() {
        level.m_8583_().remove(this);
    }

    /** getServer */
    public MinecraftServer m_20194_() {
        return level.m_7654_();
    }
}
