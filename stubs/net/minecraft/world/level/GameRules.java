// Stand-in of the game's rule set; a rule holds its default until it is set.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class GameRules {
    /** doMobSpawning */
    public static final Key<BooleanValue> f_46134_ = new Key<>(() -> new BooleanValue(true));
    /** doDaylightCycle */
    public static final Key<BooleanValue> f_46140_ = new Key<>(() -> new BooleanValue(true));
    /** randomTickSpeed */
    public static final Key<IntegerValue> f_46143_ = new Key<>(() -> new IntegerValue(3));
    /** doWeatherCycle */
    public static final Key<BooleanValue> f_46150_ = new Key<>(() -> new BooleanValue(true));

    private final Map<Key<?>, Object> rules = new HashMap<>();

    /** getRule */
    @SuppressWarnings("unchecked")
    public <T> T m_46170_(Key<T> key) {
        return (T) rules.computeIfAbsent(key, k -> k.defaultValue.get());
    }

    /** getBoolean */
    public boolean m_46207_(Key<BooleanValue> key) {
        return m_46170_(key).get();
    }

    /** getInt */
    public int m_46215_(Key<IntegerValue> key) {
        return m_46170_(key).value;
    }

    public static final class Key<T> {
        private final Supplier<T> defaultValue;

        private Key(Supplier<T> defaultValue) {
            this.defaultValue = defaultValue;
        }
    }

    public static final class BooleanValue {
        private boolean value;

        private BooleanValue(boolean value) {
            this.value = value;
        }

        public boolean get() {
            return value;
        }

        /** set */
        public void m_46246_(boolean value, MinecraftServer server) {
            // The server argument is ignored here; the game's rule uses it to run the rule's
            // change callback.
            this.value = value;
        }
    }

    public static final class IntegerValue {
        private int value;

        private IntegerValue(int value) {
            this.value = value;
        }

        /** set */
        public void m_151489_(int value, MinecraftServer server) {
            // The server argument is ignored, as in BooleanValue; the game runs the rule's change
            // callback with it.
            this.value = value;
        }
    }
}
