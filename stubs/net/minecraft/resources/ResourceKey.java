// Stand-in of the game's registry key.
package net.minecraft.resources;

public record ResourceKey(ResourceLocation location) {
    /** location */
    public ResourceLocation m_135782_() {
        return location;
    }
}
