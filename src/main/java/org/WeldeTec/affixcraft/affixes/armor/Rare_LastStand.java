/*
 * Reduces incoming damage to a wearer of rare "last_stand" armor once their health falls below 40
 * percent of max. onDamage checks the health ratio first. For each matching armor piece, it then
 * multiplies the pending amount by a factor derived from that piece's level, and writes the result
 * back with setAmount. formatTooltip shows the same 20+level percentage.
 */
package org.WeldeTec.affixcraft.affixes.armor;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

import org.WeldeTec.affixcraft.affixes.AffixInterface;
import org.WeldeTec.affixcraft.core.data.Affix;
import org.WeldeTec.affixcraft.core.data.AffixRarity;
import org.WeldeTec.affixcraft.core.data.AffixType;

public class Rare_LastStand implements AffixInterface {
    @Override
    public Affix AffixID() {
        return new Affix("last_stand", AffixRarity.RARE, AffixType.ARMOR);
    }
    @Override
    public String formatTooltip(String description, int level) {
        String desc = description;
        desc = desc.replace("{amount}", DF.format(20+level));
        return desc;
    }
    @Override
    public void onDamage(LivingIncomingDamageEvent event, Entity entity, Entity sourceEntity){
        if (entity instanceof LivingEntity living){
            // The comparison is strict: 7/20 = 0.35 qualifies, while 8/20 = 0.4 does not.
            if (living.getHealth()/living.getMaxHealth()<0.4){
                float damage = event.getAmount();
                for (ItemStack item : living.getArmorSlots()) {
                    CompoundTag tag = item.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
                    if (tag.getString("affix").equals("last_stand")) {
                        if (tag.getString("affix_rarity").equals("rare")) {
                            int level = tag.getInt("affix_level");
                            // Pieces stack multiplicatively: two level 10 pieces give 0.7*0.7 =
                            // 0.49, so 10 damage becomes 4.9.
                            damage *= (float) (1 - (20+level)*0.01);
                        }
                    }
                }
                // The amount is written back even when no piece matched, in which case it is
                // unchanged.
                event.setAmount(damage);
            }
        }
    }
}
