// Stand-in for the game host: a registry of entries by id.
package net.minecraft.core;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/**
 * A plain class whose entries keep insertion order and whose tags are fixed at register, unlike
 * the game, where Registry is an interface and tags are bound later from data.
 */
public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> entries = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    @SafeVarargs
    public final Holder.Reference<T> register(ResourceLocation id, T value, TagKey<T>... tags) {
        if (entries.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        Holder.Reference<T> holder = new Holder.Reference<>(ResourceKey.create(key, id), value, Set.of(tags));
        entries.put(id, holder);
        return holder;
    }

    public Holder.Reference<T> getOrThrow(ResourceKey<T> entry) {
        Holder.Reference<T> holder = entries.get(entry.location());
        if (holder == null) throw new IllegalStateException("Missing key in " + key.location() + ": " + entry.location());
        return holder;
    }

    public ResourceLocation getKey(T value) {
        for (Holder.Reference<T> holder : entries.values()) {
            if (holder.value() == value) return holder.key().location();
        }
        return null;
    }

    public T getValue(ResourceLocation id) {
        Holder.Reference<T> holder = entries.get(id);
        return holder == null ? null : holder.value();
    }

    public Collection<Holder.Reference<T>> holders() {
        return entries.values();
    }
}
