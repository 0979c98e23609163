// Stand-in of the game's chat text.
package net.minecraft.network.chat;

public record Component(String text) {
    /** literal */
    public static Component m_237113_(String text) {
        return new Component(text);
    }
}
