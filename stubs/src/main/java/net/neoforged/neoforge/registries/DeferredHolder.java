// Stand-in for the game host: a registry entry that a DeferredRegister binds at registration.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceKey<R> key;
    private Holder<R> bound;

    DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    void bind(Holder<R> holder) {
        this.bound = holder;
    }

    public ResourceKey<R> getKey() {
        return key;
    }

    @Override
    public R value() {
        // Only a bind call supplies the value here, while NeoForge's holder also looks its key up
        // in the registry when accessed.
        if (bound == null) throw new IllegalStateException("Trying to access unbound value: " + key.location());
        return bound.value();
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        return (T) value();
    }

    @Override
    public boolean is(ResourceKey<R> other) {
        return key.equals(other);
    }

    @Override
    public boolean is(TagKey<R> tag) {
        return bound != null && bound.is(tag);
    }
}
