// Stand-in of the game's names for the parts of a world folder.
package net.minecraft.world.level.storage;

public record LevelResource(String id) {
    /** ROOT: the world folder itself. */
    public static final LevelResource f_78182_ = new LevelResource(".");
}
