/*
 * Gives bows with the legendary shotgun affix a short-range spread. onSpawn adds a level-based
 * number of extra arrows around each fired arrow, and onTick removes those extra arrows a few
 * ticks after they appear. The extra arrows carry the affix keys in their persistent data, which
 * is how onTick tells them apart from the original arrow, which keeps flying. The "affixed" tag
 * stops the extra arrows from firing more when they join the level.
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
import net.neoforged.neoforge.event.tick.EntityTickEvent;

import org.WeldeTec.affixcraft.affixes.AffixInterface;
import org.WeldeTec.affixcraft.core.data.Affix;
import org.WeldeTec.affixcraft.core.data.AffixRarity;
import org.WeldeTec.affixcraft.core.data.AffixType;

public class Legendary_Shotgun implements AffixInterface {

    @Override
    public Affix AffixID() {
        return new Affix("shotgun", AffixRarity.LEGENDARY, AffixType.BOW);
    }
    
    @Override
    public String formatTooltip(String description, int level) {
        String desc = description;
        // Must use the same count formula as onSpawn: level 40 shows 4, and level 100 shows 7 + 5
        // = 12.
        desc = desc.replace("{amount}", DF.format((int)(2 + (0.05 * level)) + (level >= 100 ? 5 : 0)));
        // Swaps a formatting code at level 100, the level at which the five-arrow bonus starts.
        desc = desc.replace("{1}", level >= 100 ? "§7" : "§8");

        return desc;
    }
    
    @Override
    public void onSpawn(EntityJoinLevelEvent event, Entity entity) {
    	if(entity.tickCount > 0) return;
    	if(entity.getPersistentData().getBoolean("affixed")) return;
    	if(entity instanceof AbstractArrow arrow) {
    		if(arrow.getOwner() instanceof LivingEntity shooter) {
    			ItemStack item; 
    			if(shooter.getMainHandItem().is(Items.BOW)) {
    				item = shooter.getMainHandItem();
    			} else if(shooter.getOffhandItem().is(Items.BOW)) {
    				item = shooter.getOffhandItem();
    			} else {
    				return;
    			}
    			CompoundTag tag = item.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    			String name = tag.getString("affix");
    			String rarity = tag.getString("affix_rarity");
    			int level = tag.getInt("affix_level");
    			if(name.equals("shotgun") && rarity.equals("legendary")) {
    				// The cast truncates: level 39 gives 3.95, so 3 arrows; one more arrow is
    				// added every 20 levels.
    				int amount = (int) (2 + (0.05 * level));
    				if(level >= 100) amount = amount + 5;
    				for(int i = 0; i < amount; i++) {
    					AbstractArrow secondArrow = new Arrow(event.getLevel(), arrow.getX(), arrow.getY(), arrow.getZ(), new ItemStack(Items.ARROW), item);
    					secondArrow.setOwner(shooter);
    					secondArrow.pickup = AbstractArrow.Pickup.DISALLOWED;
    					// Uses the same heading and speed as the fired arrow with inaccuracy 30,
    					// the widest cone among these bow affixes, and leaves base damage as it
    					// is.
    					secondArrow.shoot(arrow.getDeltaMovement().x(), arrow.getDeltaMovement().y(), arrow.getDeltaMovement().z(), (float) arrow.getDeltaMovement().length(), 30);
    					// These keys mark the arrow as a pellet for onTick; the original arrow
    					// never gets them, so it is not discarded.
    					CompoundTag arrowData = secondArrow.getPersistentData();
    					arrowData.putString("affix", name);
    					arrowData.putString("affix_rarity", rarity);
    					arrowData.putInt("affix_level", level);
    					arrowData.putBoolean("affixed", true);
    					arrow.level().addFreshEntity(secondArrow);
    				}
    			}
    		}
    	}
    }
    
    @Override
    public void onTick(EntityTickEvent event, Entity entity) {
    	// Runs for every arrow on each tick, but only arrows carrying the shotgun keys are
    	// affected.
    	if(entity instanceof AbstractArrow arrow) {
    		CompoundTag tag = arrow.getPersistentData();
    		String name = tag.getString("affix");
    		String rarity = tag.getString("affix_rarity");
    		// pellets only live a few ticks, giving the spread a short range
    		if(name.equals("shotgun") && rarity.equals("legendary") && arrow.tickCount >= 4) {
    			arrow.discard();
    		}
    	}
    }
}
