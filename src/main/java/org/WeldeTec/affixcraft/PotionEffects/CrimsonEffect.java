/*
 * Declares a beneficial mob effect that overrides nothing beyond its category and colour value.
 */
package org.WeldeTec.affixcraft.PotionEffects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class CrimsonEffect extends MobEffect {

    public CrimsonEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFFFFFF);
    }
}
