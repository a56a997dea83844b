// Stand-in for Minecraft 1.20.1's GameRules (not part of the mod): only the spawn radius rule.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

/**
 * Only the spawn radius rule exists here, and setting it ignores the server argument, unlike
 * Minecraft, which uses it to report the change.
 */
public class GameRules {
    public static final Key<IntegerValue> f_46147_ = new Key<>(() -> new IntegerValue(10));

    private final Map<Key<?>, Object> rules = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T m_46170_(Key<T> key) {
        return (T) rules.computeIfAbsent(key, k -> k.factory.get());
    }

    public static class Key<T> {
        private final Supplier<T> factory;

        Key(Supplier<T> factory) {
            this.factory = factory;
        }
    }

    public static class IntegerValue {
        private int value;

        IntegerValue(int value) {
            this.value = value;
        }

        public int get() {
            return value;
        }

        public void m_151489_(int value, MinecraftServer server) {
            this.value = value;
        }
    }
}
