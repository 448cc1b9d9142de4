/*
 * Raises the damage of direct hits from an attacker whose main-hand item carries the rare honed
 * blade affix. The bonus is a percentage of 10 plus the affix level, and the tooltip shows that
 * same value.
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

public class Rare_HonedBlade implements AffixInterface {
    @Override
    public Affix AffixID() { return new Affix("honed_blade", AffixRarity.RARE, AffixType.SWORD); }

    @Override
    public String formatTooltip(String description, int level) {
        String desc = description;
        desc = desc.replace("{amount}", DF.format(10+level));
        return desc;
    }

    @Override
    public void onDamage(LivingIncomingDamageEvent event, Entity entity, Entity sourceEntity) {
        // Only direct hits qualify, so damage whose direct entity differs from the attacker is
        // skipped.
        if (!event.getSource().isDirect()) {
            return;
        }
        if (sourceEntity == null) {
            return;
        }
        if (entity instanceof LivingEntity && sourceEntity instanceof LivingEntity livingSource) {
            ItemStack item = livingSource.getMainHandItem();
            // The level is -1 when the held item lacks this affix.
            if (AffixManager.checkAffixLevel(item, AffixID()) != -1) {
                float damage = event.getAmount();

                int level = AffixManager.checkAffixLevel(item, AffixID());
                // Level 5 gives a multiplier of 1 + 15 × 0.01 = 1.15, so 20 incoming damage
                // becomes 23.
                damage *= (float) (1 + ((10+level) * 0.01));

                event.setAmount(damage);
            }
        }
    }
}
