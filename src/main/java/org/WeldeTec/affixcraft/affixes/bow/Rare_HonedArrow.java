/*
 * Marks arrows shot from a bow with the rare honed_arrow affix, then raises the damage those
 * arrows deal. onSpawn copies the affix name, rarity and level from the bow into the arrow's
 * persistent data. onDamage reads them back from the arrow that hit. The tag has to be written
 * when the arrow spawns for the bonus to apply. Since it lives on the arrow, changing bows after
 * the shot does not change the bonus.
 */
package org.WeldeTec.affixcraft.affixes.bow;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

import org.WeldeTec.affixcraft.affixes.AffixInterface;
import org.WeldeTec.affixcraft.core.data.Affix;
import org.WeldeTec.affixcraft.core.data.AffixRarity;
import org.WeldeTec.affixcraft.core.data.AffixType;

public class Rare_HonedArrow implements AffixInterface {
    @Override
    public Affix AffixID(){
        return new Affix("honed_arrow", AffixRarity.RARE, AffixType.BOW);
    }
    @Override
    public String formatTooltip(String description, int level){
        String desc = description;
        // The tooltip shows the percent bonus (10 + level) that onDamage adds to the hit.
        desc = desc.replace("{amount}", DF.format(10+level));
        return desc;
    }

    @Override
    public void onDamage(LivingIncomingDamageEvent event, Entity entity, Entity sourceEntity) {
        // Shot arrows have the arrow as direct entity and the shooter as cause, so they are not
        // direct and pass on to the arrow check.
        if(event.getSource().isDirect()) return;
        if(event.getSource().getDirectEntity() instanceof AbstractArrow arrow){
            CompoundTag tag = arrow.getPersistentData();
            String name = tag.getString("affix");
            String rarity = tag.getString("affix_rarity");
            int level = tag.getInt("affix_level");

            if(name.equals("honed_arrow") && rarity.equals("rare")){
                float damage = event.getAmount();
                // The multiplier is 1 + (10 + level) / 100. For example, level 40 gives 1.5, so a
                // 6-damage hit becomes 9.
                damage *= (float) (1+((10+level)*0.01));
                event.setAmount(damage);
            }
        }
    }

    @Override
    public void onSpawn(EntityJoinLevelEvent event, Entity entity) {
        // This runs on every arrow join that has a living owner holding a bow. The tag is written
        // only when that bow names honed_arrow, because a bow's custom data holds a single affix
        // name.
        if(entity instanceof AbstractArrow arrow){
            if(arrow.getOwner() instanceof LivingEntity shooter){
                ItemStack item;
                if(shooter.getMainHandItem().is(Items.BOW)) item = shooter.getMainHandItem();
                else if(shooter.getOffhandItem().is(Items.BOW)) item = shooter.getOffhandItem();
                else return;
                CompoundTag tag = item.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
                String name = tag.getString("affix");
                String rarity = tag.getString("affix_rarity");
                int level = tag.getInt("affix_level");

                if(name.equals("honed_arrow") && rarity.equals("rare")){
                    // Writing onto the arrow itself lets onDamage work without looking at the
                    // shooter's hands when the hit happens.
                    CompoundTag arrowData = arrow.getPersistentData();
                    arrowData.putString("affix", name);
                    arrowData.putString("affix_rarity", rarity);
                    arrowData.putInt("affix_level", level);
                }
            }
        }
    }
}
