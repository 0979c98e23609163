// Stand-in of the game's player entity.
package net.minecraft.world.entity.player;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public class Player extends Entity {
    private final String name;

    public Player(String name, ServerLevel level) {
        super(level);
        this.name = name;
    }

    public String getName() {
        // Returns a String here; the game's getName returns a Component.
        return name;
    }
}
