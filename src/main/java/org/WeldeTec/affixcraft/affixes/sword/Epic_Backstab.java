/*
 * Adds a large damage bonus to a direct hit when the attacker's main-hand item carries the
 * backstab affix and isBehind finds that the attacker faces nearly the same way as the target.
 * Only the two facings are compared, not where the entities stand. formatTooltip shows the bonus
 * percentage that onDamage applies.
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

public class Epic_Backstab implements AffixInterface {
    @Override
    public Affix AffixID() {
        return new Affix("backstab", AffixRarity.EPIC, AffixType.SWORD);
    }

    @Override
    public String formatTooltip(String description, int level) {
        String desc = description;
        // The bonus percentage is 50 plus the level, so level 10 shows 60.
        desc = desc.replace("{amount}", DF.format(50 + level));
        return desc;
    }

    @Override
    public void onDamage(LivingIncomingDamageEvent event, Entity entity, Entity sourceEntity) {
        if (!event.getSource().isDirect()) {
            return;
        }
        if(sourceEntity == null)  {
            return;
        }
        if (entity instanceof LivingEntity && sourceEntity instanceof LivingEntity livingSource) {
            ItemStack item = livingSource.getMainHandItem();

            // Check Affix At Level
            if (AffixManager.checkAffixLevel(item, AffixID()) != -1) {
                if (isBehind(sourceEntity, entity)) {
                    float damage = event.getAmount();
                    int level = AffixManager.checkAffixLevel(item, AffixID());

                    // At level 10 this is 1 + 60 * 0.01 = 1.6, so 10 damage becomes 16.
                    damage *= (float) (1 + ((50 + level) * 0.01));

                    event.setAmount(damage);
                }
            }
        }
    }

    // Helper method to determine if the attacker is behind the target
    private boolean isBehind(Entity attacker, Entity victim) {
        // Yaw values can lie outside 0 to 360, so the absolute difference is reduced with % 360
        // and then folded into 0 to 180. For example, yaws of 350 and 10 give 340, which folds to
        // 20.
        double yawDiff = Math.abs(attacker.getYRot() - victim.getYRot()) % 360f;
        if (yawDiff > 180) {
            yawDiff = 360 - yawDiff;
        }
        // The limit is strict: a difference of exactly 60 degrees gives no bonus.
        return yawDiff < 60; // 60 degrees tolerance for a backstab
    }
}
