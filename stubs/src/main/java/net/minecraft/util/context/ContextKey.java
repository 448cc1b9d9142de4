// Stand-in for the game host: the key of a typed loot context value.
package net.minecraft.util.context;

public record ContextKey<T>(String name) {
}
