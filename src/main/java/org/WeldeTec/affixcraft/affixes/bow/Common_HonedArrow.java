/*
 * Raises the damage of arrows shot from a bow carrying the common honed_arrow affix. When the
 * arrow joins the level, onSpawn copies the affix name, rarity and level from the bow's custom
 * data into the arrow's persistent data. When the arrow hits, onDamage reads those keys back from
 * it and scales the incoming damage. The arrow itself carries the state, so the bonus follows it
 * whatever the shooter holds at impact.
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

public class Common_HonedArrow implements AffixInterface {

    @Override
    public Affix AffixID() {
        return new Affix("honed_arrow", AffixRarity.COMMON, AffixType.BOW);
    }
    
    @Override
    public String formatTooltip(String description, int level) {
		
		String desc = description;
		// Shows the bonus percentage 10 + level, matching the multiplier in onDamage.
		desc = desc.replace("{amount}", DF.format(10+level));

		return desc;
	}
    
    @Override
    public void onDamage(LivingIncomingDamageEvent event, Entity entity, Entity sourceEntity) {
    	// A direct source, where attacker and hitting entity are the same, is a melee-style hit;
    	// only indirect hits such as arrows carry on.
    	if(event.getSource().isDirect()) return;
    	if(event.getSource().getDirectEntity() instanceof AbstractArrow arrow) {
    		CompoundTag tag = arrow.getPersistentData();
    		String name = tag.getString("affix");
    		String rarity = tag.getString("affix_rarity");
    		int level = tag.getInt("affix_level");
    		if(name.equals("honed_arrow") && rarity.equals("common")) {
    			float damage = event.getAmount();
    			// Multiplies by 1 + (10 + level) / 100: level 20 turns 10 damage into 13.
    			damage *= (float) (1 + (((10+level) * 0.01)));
    			event.setAmount(damage);
    		}
    	}
    }
    
    @Override
    public void onSpawn(EntityJoinLevelEvent event, Entity entity) {
    	// There is no first-tick guard here, so the check runs each time an arrow joins, using the
    	// bow the shooter holds at that moment.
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
    			// Both name and rarity must match, so an epic honed_arrow bow is left to
    			// Epic_HonedArrow.
    			if(name.equals("honed_arrow") && rarity.equals("common")) {
    				CompoundTag arrowData = arrow.getPersistentData();
    				arrowData.putString("affix", name);
    				arrowData.putString("affix_rarity", rarity);
    				arrowData.putInt("affix_level", level);
    			}
    		}
    	}
    }
	
}
