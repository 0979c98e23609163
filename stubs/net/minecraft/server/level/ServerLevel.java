// Stand-in of the game's level of one dimension: its entities, day time and weather.
package net.minecraft.server.level;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;

public class ServerLevel {
    private final MinecraftServer server;
    private final ResourceKey dimension;
    // Copied on write, so that an entity can be discarded while the list is iterated.
    private final List<Entity> entities = new CopyOnWriteArrayList<>();
    private long dayTime;
    private int clearTime;
    private boolean raining;
    private boolean thundering;

    public ServerLevel(MinecraftServer server, ResourceKey dimension) {
        this.server = server;
        this.dimension = dimension;
    }

    /** getAllEntities */
    public List<Entity> m_8583_() {
        return entities;
    }

    /** getDayTime */
    public long m_46468_() {
        return dayTime;
    }

    /** setDayTime */
    public void m_8615_(long dayTime) {
        this.dayTime = dayTime;
    }

    /** setWeatherParameters */
    public void m_8606_(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        this.clearTime = clearTime;
        this.raining = raining;
        this.thundering = thundering;
    }

    public int getClearTime() {
        return clearTime;
    }

    public boolean isRaining() {
        return raining;
    }

    public boolean isThundering() {
        return thundering;
    }

    /** getGameRules: the server's, shared by every level. */
    public GameRules m_46469_() {
        return server.m_129900_();
    }

    /** getServer */
    public MinecraftServer m_7654_() {
        return server;
    }

    /** dimension */
    public ResourceKey m_46472_() {
        return dimension;
    }
}
