/*
 * Applies wither to the target of a direct hit when the living attacker's main-hand item carries
 * the withered_blade affix. The affix level sets the wither tier and duration. formatTooltip
 * writes the same values into {level} and {duration}, with the duration in seconds. The damage
 * amount of the hit stays as it was.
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

public class Common_WitheredBlade implements AffixInterface {
    @Override
    public Affix AffixID() {
        return new Affix("withered_blade", AffixRarity.COMMON, AffixType.SWORD);
    }

    @Override
    public String formatTooltip(String description, int level) {
        String desc = description;
        // The tier goes up by one every five levels, so levels 0 to 4 show 1 and levels 5 to 9
        // show 2.
        desc = desc.replace("{level}", DF.format(1+Math.floor(level/5.0)));
        // Seconds in half-second steps, starting from 1, so level 3 shows 2.5.
        desc = desc.replace("{duration}", DF.format(1+level/2.0));
        return desc;
    }

    @Override
    public void onDamage(LivingIncomingDamageEvent event,Entity entity, Entity sourceEntity) {
        // Hits that are already canceled apply no wither.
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
                // This matches the tooltip tier, so level 7 gives 2.
                int amplifier = (int) (1+Math.floor(level/5.0));
                // Converted to ticks before the cast; level 3 gives 2.5 seconds, or 50 ticks, as the
                // tooltip shows.
                int durationTicks = (int) ((1+level/2.0)*20);
                // The amplifier counts from zero, so tier 2 is passed as 1 and appears as Wither
                // II.
                livingTarget.addEffect(new MobEffectInstance(MobEffects.WITHER, durationTicks, (amplifier-1)));
            }
        }
    }
}
