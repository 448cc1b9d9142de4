/*
 * Fires nine extra arrows alongside each arrow shot from a bow with the epic arrow_storm affix,
 * each dealing a level-based fraction of normal damage. The guards in onSpawn admit only arrows on
 * their first tick that are not tagged "affixed". Every spawned arrow gets that tag, so the extra
 * arrows, which also pass through onSpawn on joining, never storm again. The bow is found in the
 * main hand before the off hand.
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

public class Epic_ArrowStorm implements AffixInterface {

    @Override
    public Affix AffixID() {
        return new Affix("arrow_storm", AffixRarity.EPIC, AffixType.BOW);
    }
    
    @Override
    public String formatTooltip(String description, int level) {
		String desc = description;
		// Shows level * 0.5, the percentage of base damage kept by each extra arrow; level 40
		// shows 20.
		desc = desc.replace("{amount}", DF.format(level * 0.5));
		return desc;
	}
    
    @Override
    public void onSpawn(EntityJoinLevelEvent event, Entity entity) {
    	if (entity.tickCount > 0) return;
    	if (entity.getPersistentData().getBoolean("affixed")) return;

    	if (entity instanceof AbstractArrow arrow) {
    		if (arrow.getOwner() instanceof LivingEntity shooter) {
    			ItemStack item;
    			if (shooter.getMainHandItem().is(Items.BOW)) {
    				item = shooter.getMainHandItem();
    			} else if (shooter.getOffhandItem().is(Items.BOW)) {
    				item = shooter.getOffhandItem();
    			} else {
    				return;
    			}
    			CompoundTag tag = item.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    			String name = tag.getString("affix");
    			String rarity = tag.getString("affix_rarity");
    			int level = tag.getInt("affix_level");
    			// Missing data reads as empty names, so bows without the affix leave here.
    			if (!(name.equals("arrow_storm") && rarity.equals("epic"))) return;

    			for (int i = 0; i < 9; i++) {
    				AbstractArrow secondArrow = new Arrow(event.getLevel(), arrow.getX(), arrow.getY(), arrow.getZ(),
    						new ItemStack(Items.ARROW), item);
    				// Scales base damage by level * 0.5 / 100: level 40 gives 0.2, and level 0
    				// leaves the extra arrows with no base damage.
    				secondArrow.setBaseDamage(secondArrow.getBaseDamage() * (level * 0.5 * 0.01));
    				secondArrow.setOwner(shooter);
    				secondArrow.pickup = AbstractArrow.Pickup.DISALLOWED;
    				// Inaccuracy 25 gives a wider cone than the common split's 15.
    				secondArrow.shoot(arrow.getDeltaMovement().x(), arrow.getDeltaMovement().y(),
    						arrow.getDeltaMovement().z(), (float) arrow.getDeltaMovement().length(), 25);
    				// Without this tag the nine new arrows would each trigger another storm when
    				// added to the level.
    				secondArrow.getPersistentData().putBoolean("affixed", true);
    				arrow.level().addFreshEntity(secondArrow);
    			}
    		}
    	}
    }

}
