/*
 * Deals contact damage around an entity wearing common spiky armour. Each tick it sums 1 + 0.3 ×
 * level over the matching armour slots, and living entities in a 3-block cube centred on the
 * wearer take that sum. Pieces at level 10 or more also feed a second sum, which is applied in a
 * 4-block cube. All damage is credited to the wearer as a mob attack.
 */
package org.WeldeTec.affixcraft.affixes.armor;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

import org.WeldeTec.affixcraft.affixes.AffixInterface;
import org.WeldeTec.affixcraft.core.data.Affix;
import org.WeldeTec.affixcraft.core.data.AffixRarity;
import org.WeldeTec.affixcraft.core.data.AffixType;

@SuppressWarnings("unused")
public class Common_Spiky implements AffixInterface {

    @Override public Affix AffixID() {return new Affix("spiky",
            AffixRarity.COMMON, AffixType.ARMOR);}

    @Override
    public String formatTooltip(String desc, int level) {
        desc = desc.replace("{amount}", DF.format(1+(0.3* level)));
        // The area text uses the same level-10 threshold that turns on the larger box.
        desc = desc.replace("{area}", level>=10 ? "4x4" : "3x3");
        return desc;
    }

    @Override
    public void onTick(EntityTickEvent event, Entity entity) {
        if(entity instanceof LivingEntity player) {
            float tick_value = 0; float tick_value_large = 0;
            for(ItemStack item : player.getArmorSlots()){
                CompoundTag tag = item.getOrDefault(
                        DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
                String affix = tag.getString("affix");
                String rarity = tag.getString("affix_rarity");

                if(affix.equals("spiky") && rarity.equals("common")){
                    int affix_level = tag.getInt("affix_level");
                    // A level 10 piece adds 1 + 3 = 4 to both totals, so it counts in the small
                    // pass and again in the large pass.
                    if (affix_level >= 10)
                        tick_value_large += (float) (1 + (0.3 * affix_level));
                    tick_value += (float) (1 + (0.3 * affix_level));
                }
            }
            final float final_tick_value = tick_value;
            final float final_tick_value_large = tick_value_large;
            // Nothing is hit when no armour piece carries the affix.
            if(final_tick_value <= 0) return;

            // ofSize centres the box on the current position with side length 3, so it reaches 1.5
            // blocks in each direction.
            AABB checkBox = AABB.ofSize(entity.getPosition(1), 3, 3, 3);
            // The wearer is excluded, and entities still in their hurt animation are skipped, so a
            // target is not struck again until that animation ends.
            entity.level().getEntitiesOfClass(LivingEntity.class, checkBox,
                    target -> target != player && target.hurtTime <= 0)
                    .forEach(target  -> target.hurt(target.damageSources()
                            .mobAttack(player), final_tick_value));

            // Only reached when at least one piece is level 10 or higher.
            if(final_tick_value_large <= 0) return;
            checkBox = AABB.ofSize(entity.getPosition(1), 4, 4, 4);
            entity.level().getEntitiesOfClass(LivingEntity.class, checkBox,
                    target -> target != player && target.hurtTime <= 0)
                    .forEach(target  -> target.hurt(target.damageSources()
                            .mobAttack(player), final_tick_value_large));
        }
    }

}
