/*
 * Turns a bow shot into an instant beam when the bow carries the legendary photon affix and the
 * shooter's PhotonCooldown has run out. The arrow's join event is cancelled and the shooter's view
 * line is sampled for living targets. Each target is hurt once with a projectile damage source
 * naming the arrow and shooter, and particles and sounds are played on the server. PhotonCooldown
 * lives in the shooter's attached GLOBAL_VARIABLES data and is synced after being set; while it is
 * above zero the arrow flies as normal.
 */
package org.WeldeTec.affixcraft.affixes.bow;

import java.util.ArrayList;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

import org.WeldeTec.affixcraft.affixes.AffixInterface;
import org.WeldeTec.affixcraft.core.ModVariables;
import org.WeldeTec.affixcraft.core.data.Affix;
import org.WeldeTec.affixcraft.core.data.AffixRarity;
import org.WeldeTec.affixcraft.core.data.AffixType;

public class Legendary_Photon implements AffixInterface {

	@Override
	public Affix AffixID() {
		return new Affix("photon", AffixRarity.LEGENDARY, AffixType.BOW);
	}
	
    @Override
    public String formatTooltip(String description, int level) {

        String desc = description;
        // Cooldown in seconds: level 10 shows 30. The damage is the 20 + 0.4 * level that the beam
        // deals.
        desc = desc.replace("{cooldown}", DF.format(32 - (0.2 * level)));
        desc = desc.replace("{damage}", DF.format(20 + (0.4 * level)));

        return desc;
    }
    
    @Override
    public void onSpawn(EntityJoinLevelEvent event, Entity entity) {
    	if(entity.tickCount > 0) return;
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
    			if(name.equals("photon") && rarity.equals("legendary")) {
    				ModVariables.GlobalVariables vars = shooter.getData(ModVariables.GLOBAL_VARIABLES);
    				if(vars.PhotonCooldown <= 0) {
    					// Cooldown in ticks at 20 per second: level 10 gives 30 seconds, or 600
    					// ticks, and each level takes off 4 ticks.
    					vars.PhotonCooldown = (int) ((32 - (0.2 * level)) * 20);
    					vars.syncGlobalVariables(shooter);
    					// the arrow is replaced by a beam along the shooter's view
    					event.setCanceled(true);
    					// Level 10 gives 24 damage per target.
    					float damage = (float) (20 + (0.4 * level));
    					// Targets are collected first so an entity caught in several overlapping
    					// boxes is hurt only once.
    					ArrayList<Entity> shot = new ArrayList<>();
    					// Samples every 2 blocks from the eyes out to 58 blocks, 30 points in all;
    					// the 5-block boxes overlap, leaving no gaps along the line.
    					for(int i = 0; i < 60; i = i + 2) {
    						Vec3 position = shooter.getEyePosition(1.0f).add(shooter.getViewVector(1f).scale(i));
							AABB area = AABB.ofSize(position, 5, 5, 5);
							// The shooter is excluded so the beam never hits its own user.
							entity.level().getEntitiesOfClass(LivingEntity.class, area, target -> target != shooter).forEach(target -> {
								if(!shot.contains(target)) shot.add(target);
							});
    						if(shooter.level() instanceof ServerLevel serverLevel) {
    							serverLevel.sendParticles(ParticleTypes.END_ROD, position.x(), position.y(), position.z(), 10, 0.3, 0.3, 0.3, 0.05);
    						}
    					}
    					for(Entity target : shot) {
							// The cancelled arrow still serves as the direct entity of the damage
							// source, with the shooter as its cause.
							target.hurt(target.damageSources().mobProjectile(arrow, shooter), damage);
    					}
    					if(shooter.level() instanceof ServerLevel serverLevel) {
							// Both sounds play at the shooter's block with no excluded player, so
							// everyone nearby, shooter included, hears them.
							serverLevel.playSound(null, shooter.blockPosition(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.PLAYERS, 4f, 0.6f);
							serverLevel.playSound(null, shooter.blockPosition(), SoundEvents.WARDEN_SONIC_BOOM, SoundSource.PLAYERS, 1, 1.0f);
    					}
    				}
    			}
    		}
    	}
    }

}
