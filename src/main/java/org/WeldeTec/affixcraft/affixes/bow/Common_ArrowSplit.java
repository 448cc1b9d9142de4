/*
 * When an arrow first joins the world from a living shooter holding a bow whose custom data names
 * the common arrow_split affix, onSpawn spawns three extra arrows. They start at the same spot and
 * follow the same heading, with a wider spread and reduced damage. The bow is taken from the main
 * hand first, then the off hand. Each extra arrow is tagged "affixed", so when it joins the level
 * in turn, the guard in onSpawn stops it from splitting again.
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

public class Common_ArrowSplit implements AffixInterface {

    @Override
    public Affix AffixID() {
        return new Affix("arrow_split", AffixRarity.COMMON, AffixType.BOW);
    }
    
    @Override
    public String formatTooltip(String description, int level) {
		
		String desc = description;
		// Shows 10 + level, the same percentage onSpawn applies to each extra arrow's base damage;
		// level 5 shows 15.
		desc = desc.replace("{amount}", DF.format(10+level));

		return desc;
	}
    
    @Override
    public void onSpawn(EntityJoinLevelEvent event, Entity entity) {
    	// Only arrows on their first tick split; an arrow that has already ticked is ignored.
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
    			// Missing keys read as empty strings and 0, so a bow without affix data fails the
    			// check below.
    			int level = tag.getInt("affix_level");
    			if(name.equals("arrow_split") && rarity.equals("common")) {
    				for(int i = 0; i < 3; i++) {
    					AbstractArrow secondArrow = new Arrow(event.getLevel(), arrow.getX(), arrow.getY(), arrow.getZ(), new ItemStack(Items.ARROW), item);
    					// Keeps (10 + level) percent of the base damage: at level 5 the multiplier
    					// is 0.15.
    					secondArrow.setBaseDamage(secondArrow.getBaseDamage() * ((10+level) * 0.01));
    					secondArrow.setOwner(shooter);
    					// Extra arrows cannot be picked up, so splitting never yields ammunition.
    					secondArrow.pickup = AbstractArrow.Pickup.DISALLOWED;
    					// Copies the fired arrow's direction and speed; 15 is the inaccuracy,
    					// which spreads the three copies around that line.
    					secondArrow.shoot(arrow.getDeltaMovement().x(), arrow.getDeltaMovement().y(), arrow.getDeltaMovement().z(), (float) arrow.getDeltaMovement().length(), 15);
    					// mark so the extra arrows don't split again when they join the level
    					secondArrow.getPersistentData().putBoolean("affixed", true);
    					arrow.level().addFreshEntity(secondArrow);
    				}
    			}
    		}
    	}
    }

}
