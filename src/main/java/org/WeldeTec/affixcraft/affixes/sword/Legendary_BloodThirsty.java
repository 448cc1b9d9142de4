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

/**
 * Sword affix that raises damage with the attacker's missing health, and costs the attacker 5% of
 * max health on each direct hit.
 */
public class Legendary_BloodThirsty implements AffixInterface {
    @Override
    public Affix AffixID() {
        return new Affix("blood_thirsty", AffixRarity.LEGENDARY, AffixType.SWORD);
    }

    @Override
    public String formatTooltip(String description, int level) {
        String desc = description;
        // Shows the percent bonus per missing percent of health; level 10 shows "0.3".
        desc = desc.replace("{damage}", DF.format(0.03 * level));
        return desc;
    }

    @Override
    public void onDamage(LivingIncomingDamageEvent event, Entity entity, Entity sourceEntity) {
        if(sourceEntity == null)  {
            return;
        }
        if (!event.getSource().isDirect()) {
            return;
        }
        if (entity instanceof LivingEntity && sourceEntity instanceof LivingEntity livingSource) {
            ItemStack item = livingSource.getMainHandItem();
            //Check Affix At Level
            if (AffixManager.checkAffixLevel(item, AffixID()) != -1) {
                float damage = event.getAmount();
                // Missing health as a percentage from 0 to 100; 20 max health with 10 current
                // gives 50.
                float missingHP = 100f*((livingSource.getMaxHealth()-livingSource.getHealth())/livingSource.getMaxHealth());
                int level = AffixManager.checkAffixLevel(item, AffixID());
                // Level 10 at 50% missing gives 1 + 0.3 * 50 * 0.01 = 1.15.
                damage *= (float) (1 + ((0.03 * level)*missingHP*0.01));  //0.03% per level per missing percent HP
                // setHealth subtracts the cost directly, outside the damage system, and it uses
                // the health left after the bonus was computed, so the cost does not raise this
                // hit. Being outside it, the cost cannot kill: it stops at one health point, or
                // where health already was below that.
                livingSource.setHealth(Math.max(Math.min(1.0F, livingSource.getHealth()), livingSource.getHealth() - (0.05f*livingSource.getMaxHealth())));
                event.setAmount(damage);
            }
        }
    }
}
