/*
 * Heals a living attacker by a share of a direct hit's damage when the attacker's main-hand item
 * carries the life_steal affix. The share grows by half a percent per level. formatTooltip shows
 * the same percentage in {amount}. The hit itself is not changed.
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

public class Epic_LifeSteal implements AffixInterface {
    @Override
    public Affix AffixID() {
        return new Affix("life_steal", AffixRarity.EPIC, AffixType.SWORD);
    }

    @Override
    public String formatTooltip(String description, int level) {
        String desc = description;
        // Starts at 10 percent and adds half a percent per level, so level 4 shows 12.
        desc = desc.replace("{amount}", DF.format(10+(level*0.5)));
        return desc;
    }

    @Override
    public void onDamage(LivingIncomingDamageEvent event, Entity entity, Entity sourceEntity) {
        // A hit that has already been canceled heals nothing.
        if(event.isCanceled()) return;
        if (!event.getSource().isDirect()) {
            return;
        }
        if(sourceEntity == null)  {
            return;
        }
        if (entity instanceof LivingEntity && sourceEntity instanceof LivingEntity livingSource) {
            ItemStack item = livingSource.getMainHandItem();
            //Check Affix At Level
            if (AffixManager.checkAffixLevel(item, AffixID()) != -1) {
                // Healing is based on the amount as it stands when this handler runs.
                float damage = event.getAmount();
                int level = AffixManager.checkAffixLevel(item, AffixID());
                // At level 4 the share is 10 + 2 = 12 percent, so a 10-damage hit heals the
                // attacker by 1.2.
                livingSource.heal((float) (damage*((10+(level*0.5))*0.01)));
            }
        }
    }
}
