/*
 * Raises the damage of a direct hit by a living attacker when that attacker's main-hand item
 * carries the honed_blade affix named in AffixID. The percentage bonus grows with the affix level.
 * formatTooltip places the same percentage into {amount}, so the description always agrees with
 * the damage change.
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

public class Epic_HonedBlade implements AffixInterface {
    @Override
    public Affix AffixID() {
        return new Affix("honed_blade", AffixRarity.EPIC, AffixType.SWORD);
    }

    @Override
    public String formatTooltip(String description, int level) {
        String desc = description;
        // This is 10 plus the level, equal to the bonus in onDamage, so level 3 shows 13.
        desc = desc.replace("{amount}", DF.format(10+level));
        return desc;
    }

    @Override
    public void onDamage(LivingIncomingDamageEvent event, Entity entity, Entity sourceEntity) {
        if(sourceEntity == null)  {
            return;
        }
        // Damage that does not come straight from the attacker gets no bonus.
        if (!event.getSource().isDirect()) {
            return;
        }
        if (entity instanceof LivingEntity && sourceEntity instanceof LivingEntity livingSource) {
            ItemStack item = livingSource.getMainHandItem();
            //Check Affix At Level
            if (AffixManager.checkAffixLevel(item, AffixID()) != -1) {
                float damage = event.getAmount();
                int level = AffixManager.checkAffixLevel(item, AffixID());
                // At level 3 the factor is 1 + 13 * 0.01 = 1.13, so 10 damage becomes 11.3.
                damage *= (float) (1 + ((10+level)*0.01));
                event.setAmount(damage);
            }
        }
    }
}
