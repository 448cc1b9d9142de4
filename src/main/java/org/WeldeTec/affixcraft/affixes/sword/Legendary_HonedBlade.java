/*
 * Raises the damage of a direct hit by a living attacker whose main-hand item carries the
 * honed_blade affix from AffixID. This version has a 20 percent base bonus plus one percent per
 * level. formatTooltip shows that same total in {amount}, so the description and the damage match.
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

public class Legendary_HonedBlade implements AffixInterface {
    @Override
    public Affix AffixID() {
        return new Affix("honed_blade", AffixRarity.LEGENDARY, AffixType.SWORD);
    }

    @Override
    public String formatTooltip(String description, int level) {
        String desc = description;
        // This is 20 plus the level, the same as the bonus in onDamage, so level 5 shows 25.
        desc = desc.replace("{amount}", DF.format(20+level));
        return desc;
    }

    @Override
    public void onDamage(LivingIncomingDamageEvent event, Entity entity, Entity sourceEntity) {
        if(sourceEntity == null)  {
            return;
        }
        // Indirect damage, which does not come straight from the attacker, is left unchanged.
        if (!event.getSource().isDirect()) {
            return;
        }
        if (entity instanceof LivingEntity && sourceEntity instanceof LivingEntity livingSource) {
            ItemStack item = livingSource.getMainHandItem();
            //Check Affix At Level
            if (AffixManager.checkAffixLevel(item, AffixID()) != -1) {
                float damage = event.getAmount();
                int level = AffixManager.checkAffixLevel(item, AffixID());
                // At level 5 the factor is 1 + 25 * 0.01 = 1.25, so 8 damage becomes 10.
                damage *= (float) (1 + ((20+level)*0.01));
                event.setAmount(damage);
            }
        }
    }
}
