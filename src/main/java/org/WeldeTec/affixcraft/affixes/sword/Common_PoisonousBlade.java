/*
 * Poisons the target of a direct hit when the living attacker's main-hand item carries the
 * poisonous_blade affix. The affix level sets both the poison tier and its duration. formatTooltip
 * writes the same two values into the {level} and {duration} placeholders, with the duration in
 * seconds. The hit's damage amount is not changed.
 */
package org.WeldeTec.affixcraft.affixes.sword;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

import org.WeldeTec.affixcraft.affixes.AffixInterface;
import org.WeldeTec.affixcraft.core.AffixManager;
import org.WeldeTec.affixcraft.core.data.Affix;
import org.WeldeTec.affixcraft.core.data.AffixRarity;
import org.WeldeTec.affixcraft.core.data.AffixType;

public class Common_PoisonousBlade implements AffixInterface {
    @Override
    public Affix AffixID() {
        return new Affix("poisonous_blade", AffixRarity.COMMON, AffixType.SWORD);
    }

    @Override
    public String formatTooltip(String description, int level) {
        String desc = description;
        // The tier rises by one every five levels, so level 4 shows 1 and level 5 shows 2.
        desc = desc.replace("{level}", DF.format(1+Math.floor(level/5.0)));
        // Duration is in seconds and grows in half-second steps, so level 3 shows 4.5.
        desc = desc.replace("{duration}", DF.format(3+level/2.0));
        return desc;
    }

    @Override
    public void onDamage(LivingIncomingDamageEvent event, Entity entity, Entity sourceEntity) {
        // A hit that another handler has already canceled gives no poison.
        if(event.isCanceled()) return;
        if (!event.getSource().isDirect()) {
            return;
        }
        if(sourceEntity == null)  {
            return;
        }
        if (entity instanceof LivingEntity livingTarget && sourceEntity instanceof LivingEntity livingSource) {
            //Get Item
            ItemStack item = livingSource.getMainHandItem();
            //Check Affix At Level
            if (AffixManager.checkAffixLevel(item,AffixID()) != -1) {
                int level = AffixManager.checkAffixLevel(item,AffixID());
                // This is the same tier the tooltip shows, so level 5 gives 2.
                int amplifier = (int) (1+Math.floor(level/5.0));
                // The seconds are turned into ticks before the cast, so level 3 gives 4.5 seconds,
                // or 90 ticks, as the tooltip shows.
                int durationTicks = (int) ((3+level/2.0)*20);
                // Effect amplifiers count from zero, so tier 1 is passed as 0 and appears as
                // Poison I.
                livingTarget.addEffect(new MobEffectInstance(MobEffects.POISON, durationTicks, (amplifier-1)));
            }
        }
    }
}
