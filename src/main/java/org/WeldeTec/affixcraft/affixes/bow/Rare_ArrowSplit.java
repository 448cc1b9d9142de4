/*
 * When an arrow from a bow with the rare arrow_split affix joins the level, three weaker copies
 * are spawned alongside it with a moderate spread. Each copy's base damage is scaled to (10 +
 * level) percent. The copies are marked only with the affixed flag, so they do not split again and
 * no affix handler that reads the affix name acts on them.
 */
package org.WeldeTec.affixcraft.affixes.bow;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

import org.WeldeTec.affixcraft.affixes.AffixInterface;
import org.WeldeTec.affixcraft.core.data.Affix;
import org.WeldeTec.affixcraft.core.data.AffixRarity;
import org.WeldeTec.affixcraft.core.data.AffixType;

public class Rare_ArrowSplit implements AffixInterface {
    @Override
    public Affix AffixID(){
        return new Affix("arrow_split", AffixRarity.RARE, AffixType.BOW);
    }
    @Override
    public String formatTooltip(String description, int level){
        String desc = description;
        // The tooltip number is the same (10 + level) percentage that onSpawn applies to each
        // copy's base damage.
        desc = desc.replace("{amount}", DF.format(10+level));
        return desc;
    }

    @Override
    public void onSpawn(EntityJoinLevelEvent event, Entity entity) {
        // The first-tick and affixed checks keep copies, which re-enter this event when added,
        // from splitting again.
        if(entity.tickCount>0) return;
        if(entity.getPersistentData().getBoolean("affixed")) return;
        if(entity instanceof AbstractArrow arrow){
            if(arrow.getOwner() instanceof LivingEntity shooter){
                ItemStack item;
                // The main hand is checked first; if no bow is held, nothing is spawned.
                if(shooter.getMainHandItem().is(Items.BOW)) {
                    item = shooter.getMainHandItem();
                }
                else if(shooter.getOffhandItem().is(Items.BOW)){
                    item = shooter.getOffhandItem();
                } else return;
                CompoundTag tag = item.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
                String name = tag.getString("affix");
                String rarity = tag.getString("affix_rarity");
                int level = tag.getInt("affix_level");

                if(name.equals("arrow_split") && rarity.equals("rare")){
                    // Exactly three copies are spawned at every level; only their damage scales.
                    for(int i = 0;i<3;i++){
                        AbstractArrow secondArrow = new Arrow(event.getLevel(), arrow.getX(), arrow.getY(), arrow.getZ(), new ItemStack(Items.ARROW), item);
                        // For example, level 40 gives a factor of 0.5, so the default base damage
                        // of 2.0 becomes 1.0. From level 90 the factor reaches 1.0 or more.
                        secondArrow.setBaseDamage(secondArrow.getBaseDamage() * ((10 + level) * 0.01));
                        secondArrow.setOwner(shooter);
                        secondArrow.pickup = AbstractArrow.Pickup.DISALLOWED;
                        // An inaccuracy of 15 gives a narrower spread than the shotgun pellets'
                        // 30.
                        secondArrow.shoot(arrow.getDeltaMovement().x(), arrow.getDeltaMovement().y(), arrow.getDeltaMovement().z(), (float)arrow.getDeltaMovement().length(), 15);
                        CompoundTag arrowData = secondArrow.getPersistentData();
                        arrowData.putBoolean("affixed", true);
                        arrow.level().addFreshEntity(secondArrow);
                    }
                }
            }
        }
    }
}
