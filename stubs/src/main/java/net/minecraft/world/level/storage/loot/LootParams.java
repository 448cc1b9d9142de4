// Stand-in for the game host: the level and values a loot roll is made with.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.context.ContextKey;

public class LootParams {
    private final ServerLevel level;

    private LootParams(ServerLevel level) {
        this.level = level;
    }

    public ServerLevel getLevel() {
        return level;
    }

    /** Gathers the values, then checks that the roll's required ones are there. */
    public static class Builder {
        private final ServerLevel level;
        private final Map<ContextKey<?>, Object> params = new HashMap<>();

        public Builder(ServerLevel level) {
            this.level = level;
        }

        public <T> Builder withParameter(ContextKey<T> key, T value) {
            params.put(key, value);
            return this;
        }

        public LootParams create(Set<ContextKey<?>> required) {
            // Unlike the game, extras outside the set are not refused.
            for (ContextKey<?> key : required) {
                if (!params.containsKey(key)) throw new IllegalArgumentException("Missing required parameter: " + key.name());
            }
            return new LootParams(level);
        }
    }
}
