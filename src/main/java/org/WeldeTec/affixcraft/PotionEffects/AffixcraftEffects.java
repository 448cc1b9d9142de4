/*
 * Registers four mob effects under the affixcraft namespace through one deferred register. Each
 * Holder is resolved lazily, so the register must be attached to the mod event bus before any
 * holder is used. Each supplier builds a fresh effect instance.
 */
package org.WeldeTec.affixcraft.PotionEffects;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.neoforged.neoforge.registries.DeferredRegister;

public class AffixcraftEffects {
    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(Registries.MOB_EFFECT, "affixcraft");

    public static final Holder<MobEffect> INVULNERABLE_EFFECT = EFFECTS.register("invulnerable",
            ()-> new InvulnerableEffect());

    public static final Holder<MobEffect> FLIGHT_EFFECT = EFFECTS.register("flight",
            ()-> new FlightEffect());

    public static final Holder<MobEffect> STASIS_EFFECT = EFFECTS.register("stasis",
            ()-> new StasisEffect());

    public static final Holder<MobEffect> CRIMSON_EFFECT = EFFECTS.register("crimson",
            ()-> new CrimsonEffect());
}
