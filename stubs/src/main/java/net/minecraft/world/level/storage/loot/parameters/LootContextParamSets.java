// Stand-in for the game host: the values each kind of loot roll requires.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

import net.minecraft.util.context.ContextKey;

public class LootContextParamSets {
    public static final Set<ContextKey<?>> CHEST = Set.of(LootContextParams.ORIGIN);
}
