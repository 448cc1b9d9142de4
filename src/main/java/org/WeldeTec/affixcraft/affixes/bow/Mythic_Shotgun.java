/*
 * When an arrow from a bow with the mythic shotgun affix joins the level, extra pellet arrows are
 * spawned from its position with its velocity and a wide spread. onSpawn writes the affix name,
 * rarity and level into each pellet's persistent data. onTick and onDamage act only on arrows that
 * carry that tag. The original arrow is never tagged, so it flies normally, is not discarded and
 * gets no bonus.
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
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

import org.WeldeTec.affixcraft.affixes.AffixInterface;
import org.WeldeTec.affixcraft.core.data.Affix;
import org.WeldeTec.affixcraft.core.data.AffixRarity;
import org.WeldeTec.affixcraft.core.data.AffixType;

public class Mythic_Shotgun implements AffixInterface {
    @Override
    public Affix AffixID(){
        return new Affix("shotgun", AffixRarity.MYTHIC, AffixType.BOW);
    }
    @Override
    public String formatTooltip(String description, int level){
        String desc = description;
        // The count is the integer part of 2 + level * 0.05, plus 5 from level 100. For example,
        // level 60 gives 5, level 100 gives 7 + 5 = 12, and level 200 gives 12 + 5 = 17. onSpawn
        // uses the same formula.
        desc = desc.replace("{amount}", DF.format((int)(2+level*0.05) + (level>=100?5:0)));
        desc = desc.replace("{1}", level >= 100 ? "§7" : "§8");
        desc = desc.replace("{2}", level >= 200 ? "§7" : "§8");
        return desc;
    }

    @Override
    public void onSpawn(EntityJoinLevelEvent event, Entity entity) {
        // Entities that have already ticked are skipped, so only an arrow joining on its first
        // tick can trigger pellets.
        if(entity.tickCount>0) return;
        // Pellets spawned below also pass through this event. Their affixed flag stops each pellet
        // from spawning further pellets.
        if(entity.getPersistentData().getBoolean("affixed")) return;
        if(entity instanceof AbstractArrow arrow){
            if(arrow.getOwner() instanceof LivingEntity shooter){
                ItemStack item;
                // The bow is looked up in the shooter's hands when the arrow spawns, with the main
                // hand checked first. If neither hand holds a bow, nothing happens.
                if(shooter.getMainHandItem().is(Items.BOW)) item = shooter.getMainHandItem();
                else if(shooter.getOffhandItem().is(Items.BOW)) item = shooter.getOffhandItem();
                else return;
                CompoundTag tag = item.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
                String name = tag.getString("affix");
                String rarity = tag.getString("affix_rarity");
                int level = tag.getInt("affix_level");

                if(name.equals("shotgun") && rarity.equals("mythic")){
                    int amount = (int)(2+level*0.05);
                    if(level>=100) amount+=5;
                    for(int i = 0;i<amount;i++) {
                        // Each pellet starts at the original arrow's position, with a plain arrow
                        // as its item and the affixed bow as its weapon.
                        AbstractArrow secondArrow = new Arrow(event.getLevel(), arrow.getX(), arrow.getY(), arrow.getZ(), new ItemStack(Items.ARROW), item);
                        secondArrow.setOwner(shooter);
                        // Pellets can never be picked up, so the effect does not hand out free
                        // arrows.
                        secondArrow.pickup = AbstractArrow.Pickup.DISALLOWED;
                        // The pellet reuses the original velocity's direction and its length as
                        // speed. An inaccuracy of 30 scatters the pellets into a wide cone.
                        secondArrow.shoot(arrow.getDeltaMovement().x(), arrow.getDeltaMovement().y(), arrow.getDeltaMovement().z(), (float)arrow.getDeltaMovement().length(), 30);
                        CompoundTag arrowData = secondArrow.getPersistentData();
                        arrowData.putString("affix", name);
                        arrowData.putString("affix_rarity", rarity);
                        arrowData.putInt("affix_level", level);
                        arrowData.putBoolean("affixed", true);
                        // This raises the join event again for the pellet, where the affixed flag
                        // set above ends the handling.
                        arrow.level().addFreshEntity(secondArrow);
                    }
                }
            }
        }
    }

    @Override
    public void onDamage(LivingIncomingDamageEvent event, Entity entity, Entity sourceEntity) {
        // isDirect holds when the direct and causing entities are the same. A shot arrow has the
        // arrow as direct entity and its shooter as cause, so shot arrows pass this check.
        if(event.getSource().isDirect()) return;
        if(event.getSource().getDirectEntity() instanceof AbstractArrow arrow){
            CompoundTag tag = arrow.getPersistentData();
            String name = tag.getString("affix");
            String rarity = tag.getString("affix_rarity");
            int level = tag.getInt("affix_level");

            // Only pellets carry this tag, so from level 200 each pellet hit gets a flat 5 extra
            // damage, added after any earlier changes to the amount.
            if(name.equals("shotgun") && rarity.equals("mythic") && level>=200){
                float damage = event.getAmount();
                damage += 5f;
                event.setAmount(damage);
            }
        }
    }

    @Override
    public void onTick(EntityTickEvent event, Entity entity) {
        if(entity instanceof AbstractArrow arrow){
            CompoundTag tag = arrow.getPersistentData();
            String name = tag.getString("affix");
            String rarity = tag.getString("affix_rarity");

            // Extra pellets only travel a short distance
            if(name.equals("shotgun") && rarity.equals("mythic")){
                // Tagged pellets are discarded on their fourth tick, whether or not they have hit
                // anything.
                if(arrow.tickCount>=4){
                    arrow.discard();
                }
            }
        }
    }
}
