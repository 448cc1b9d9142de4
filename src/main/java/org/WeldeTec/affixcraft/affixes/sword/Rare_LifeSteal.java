/*
 * Heals the attacker on each direct hit by a share of the incoming damage when their main-hand
 * item carries the rare life steal affix. The share is 10 percent plus half a percent per level,
 * and the tooltip shows the same value.
 */
package org.WeldeTec.affixcraft.affixes.sword;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

import org.WeldeTec.affixcraft.affixes.AffixInterface;
import org.WeldeTec.affixcraft.core.AffixManager;
import org.WeldeTec.affixcraft.core.data.Affix;
import org.WeldeTec.affixcraft.core.data.AffixRarity;
import org.WeldeTec.affixcraft.core.data.AffixType;

public class Rare_LifeSteal implements AffixInterface {
    @Override
    public Affix AffixID() { return new Affix("life_steal", AffixRarity.RARE, AffixType.SWORD); }

    @Override
    public String formatTooltip(String description, int level) {
        String desc = description;
        // Half a percent per level, so level 7 shows 13.5.
        desc = desc.replace("{amount}", DF.format(10+(level*0.5)));
        return desc;
    }

    @Override
    public void onDamage(LivingIncomingDamageEvent event, Entity entity, Entity sourceEntity) {
        if (!event.getSource().isDirect()) {
            return;
        }
        if (sourceEntity == null) {
            return;
        }
        if (entity instanceof LivingEntity && sourceEntity instanceof LivingEntity livingSource) {
            ItemStack item = livingSource.getMainHandItem();
            // Level -1 means the held item lacks this affix, and nothing is healed.
            if (AffixManager.checkAffixLevel(item, AffixID()) != -1) {
                float damage = event.getAmount();

                int level = AffixManager.checkAffixLevel(item, AffixID());
                // The damage amount itself is left unchanged. Level 10 heals 15% of the amount as
                // it stands when this handler runs, so 20 damage heals 3.
                livingSource.heal((float) (damage * ((10 + (level*0.5)) * 0.01)));
            }
        }
    }
}
