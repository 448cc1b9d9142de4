/*
 * Applies the epic honed_arrow bonus in two steps. onSpawn stamps the arrow's persistent data with
 * the affix name, rarity and level read from the shooter's bow, and onDamage reads those keys back
 * from the arrow when it hits and raises the damage. The formula matches Common_HonedArrow and
 * only the rarity string "epic" differs, so both classes can run on every arrow without either
 * acting on the other's bows.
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

public class Epic_HonedArrow implements AffixInterface {

    @Override
    public Affix AffixID() {
        return new Affix("honed_arrow", AffixRarity.EPIC, AffixType.BOW);
    }
    
    @Override
    public String formatTooltip(String description, int level) {
		
		String desc = description;
		// Displays 10 + level; level 30 shows 40, the percent added in onDamage.
		desc = desc.replace("{amount}", DF.format(10+level));

		return desc;
	}
    
    @Override
    public void onDamage(LivingIncomingDamageEvent event, Entity entity, Entity sourceEntity) {
    	// Skips hits where the attacker is also the hitting entity, leaving arrow hits whose
    	// direct entity is the arrow.
    	if(event.getSource().isDirect()) return;
    	if(event.getSource().getDirectEntity() instanceof AbstractArrow arrow) {
    		CompoundTag tag = arrow.getPersistentData();
    		String name = tag.getString("affix");
    		String rarity = tag.getString("affix_rarity");
    		int level = tag.getInt("affix_level");
    		if(name.equals("honed_arrow") && rarity.equals("epic")) {
    			float damage = event.getAmount();
    			// Level 30 gives 1 + 0.40 = 1.4, so 10 incoming damage becomes 14.
    			damage *= (float) (1 + (((10+level) * 0.01)));
    			event.setAmount(damage);
    		}
    	}
    }
    
    @Override
    public void onSpawn(EntityJoinLevelEvent event, Entity entity) {
    	if(entity instanceof AbstractArrow arrow) {
    		if(arrow.getOwner() instanceof LivingEntity shooter) {
    			ItemStack item; 
    			// The main hand is checked first; a bow in the off hand is used only when the main
    			// hand holds no bow.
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
    			// Arrows from other bows get no honed_arrow keys here, so onDamage's checks fail
    			// for them and their damage is untouched.
    			if(name.equals("honed_arrow") && rarity.equals("epic")) {
    				CompoundTag arrowData = arrow.getPersistentData();
    				arrowData.putString("affix", name);
    				arrowData.putString("affix_rarity", rarity);
    				arrowData.putInt("affix_level", level);
    			}
    		}
    	}
    }

}
