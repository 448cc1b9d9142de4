/*
 * Raises the damage of a direct hit made by a living attacker whose main-hand item carries the
 * honed_blade affix described by AffixID. The affix level read from that item sets a percentage
 * bonus. formatTooltip writes the same percentage into the description's {amount} placeholder, so
 * the text matches the effect.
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

public class Common_HonedBlade implements AffixInterface {
    @Override
    public Affix AffixID() {
        return new Affix("honed_blade", AffixRarity.COMMON, AffixType.SWORD);
    }

    @Override
    public String formatTooltip(String description, int level) {
        String desc = description;
        // Shows 10 plus the level, the same percentage onDamage adds, so level 5 shows 15.
        desc = desc.replace("{amount}", DF.format(10+level));
        return desc;
    }

    @Override
    public void onDamage(LivingIncomingDamageEvent event, Entity entity, Entity sourceEntity) {
        if(sourceEntity == null)  {
            return;
        }
        // Hits that do not come straight from the attacker are skipped.
        if (!event.getSource().isDirect()) {
            return;
        }
        if (entity instanceof LivingEntity && sourceEntity instanceof LivingEntity livingSource) {
            ItemStack item = livingSource.getMainHandItem();
            //Check Affix At Level
            if (AffixManager.checkAffixLevel(item, AffixID()) != -1) {
                float damage = event.getAmount();
                int level = AffixManager.checkAffixLevel(item, AffixID());
                // At level 5 this is 1 + 15 * 0.01 = 1.15, so 8 damage becomes 9.2.
                damage *= (float) (1 + ((10+level)*0.01));
                event.setAmount(damage);
            }
        }
    }
}
