/*
 * Declares resource keys for four damage types in the affixcraft namespace and, for each, a getter
 * that turns the key into a holder through the given level's registry access. Damage sources can
 * then be built from that holder. Each lookup happens at call time, so a getter fails if the
 * loaded data has no damage type entry for its key.
 */
package org.WeldeTec.affixcraft.core;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.level.Level;

public class DamageTypes {
    public static final ResourceKey<DamageType> CLEAVE =
            ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.fromNamespaceAndPath("affixcraft", "cleave"));

    /**
     * Both lookupOrThrow and getOrThrow throw instead of returning empty, so a missing cleave
     * entry shows up here as an exception.
     */
    public static Holder<DamageType> getCleave(Level level) {
        return level.registryAccess().lookupOrThrow(Registries.DAMAGE_TYPE).getOrThrow(CLEAVE);
    }

    public static final ResourceKey<DamageType> AETHER =
            ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.fromNamespaceAndPath("affixcraft", "aether"));

    public static Holder<DamageType> getAether(Level level) {
        return level.registryAccess().lookupOrThrow(Registries.DAMAGE_TYPE).getOrThrow(AETHER);
    }

    public static final ResourceKey<DamageType> CRIMSON = ResourceKey.create(
            Registries.DAMAGE_TYPE, ResourceLocation.fromNamespaceAndPath("affixcraft", "crimson"));

    public static Holder<DamageType> getCrimson(Level level) {
        return level.registryAccess().lookupOrThrow(Registries.DAMAGE_TYPE).getOrThrow(CRIMSON);
    }

    public static final ResourceKey<DamageType> PLASMA =
            ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.fromNamespaceAndPath("affixcraft", "plasma"));

    public static Holder<DamageType> getPlasma(Level level) {
        return level.registryAccess().lookupOrThrow(Registries.DAMAGE_TYPE).getOrThrow(PLASMA);
    }
}
