// Stand-in for the game host: the keys of the loot tables the code rolls.
package net.minecraft.world.level.storage.loot;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class BuiltInLootTables {
    private static final ResourceKey<Registry<LootTable>> LOOT_TABLE = ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("loot_table"));
    public static final ResourceKey<LootTable> END_CITY_TREASURE = ResourceKey.create(LOOT_TABLE, ResourceLocation.withDefaultNamespace("chests/end_city_treasure"));
    public static final ResourceKey<LootTable> BASTION_TREASURE = ResourceKey.create(LOOT_TABLE, ResourceLocation.withDefaultNamespace("chests/bastion_treasure"));
}
