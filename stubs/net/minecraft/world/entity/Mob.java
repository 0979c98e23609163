// Stand-in of the game's mob.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;

public class Mob extends Entity {
    /**
     * A plain field in this stub; the game keeps this flag in synced entity data instead.
     */
    private boolean noAi;

    public Mob(ServerLevel level) {
        super(level);
    }

    /** isNoAi */
    public boolean m_21525_() {
        return noAi;
    }

    /** setNoAi */
    public void m_21557_(boolean noAi) {
        this.noAi = noAi;
    }
}
