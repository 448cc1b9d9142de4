/*
 * Gives armor with the legendary shadow_step affix three effects: a dodge that cancels an incoming
 * hit on a cooldown, a damage boost for direct hits the wearer deals, and a movement speed bonus
 * kept up every tick. onDamage reads the armor of both the hit entity and its attacker from each
 * piece's custom data tags. It stores the dodge cooldown in the hit entity's GLOBAL_VARIABLES
 * attachment and syncs it when set. onTick rebuilds the speed modifier from whatever armor is worn
 * at that moment.
 */
package org.WeldeTec.affixcraft.affixes.armor;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

import org.WeldeTec.affixcraft.PotionEffects.AffixcraftEffects;
import org.WeldeTec.affixcraft.affixes.AffixInterface;
import org.WeldeTec.affixcraft.core.ModVariables;
import org.WeldeTec.affixcraft.core.data.Affix;
import org.WeldeTec.affixcraft.core.data.AffixRarity;
import org.WeldeTec.affixcraft.core.data.AffixType;

public class Legendary_ShadowStep implements AffixInterface{
	public Affix AffixID(){
		return new Affix("shadow_step", AffixRarity.LEGENDARY, AffixType.ARMOR);
	}
	
	private static final ResourceLocation AFFIX_ID = ResourceLocation.fromNamespaceAndPath("affixcraft", "shadow_step");
	
	@Override
	public String formatTooltip(String description, int level) {
		String desc = description;
		desc = desc.replace("{speed}", DF.format((0.4 * level)));
		desc = desc.replace("{damage}", DF.format((0.3 * level)));
		desc = desc.replace("{cooldown}", DF.format(60 - (0.3 * level)));
		// Picks formatting code §7 (grey) from level 100 and §8 (dark grey) below it, the same
		// threshold at which onDamage adds the teleport.
		desc = desc.replace("{1}", level >= 100 ? "§7" : "§8");
		
		return desc;
	}
	
	@Override
	public void onDamage(LivingIncomingDamageEvent event, Entity entity, Entity sourceEntity){
		if (entity instanceof LivingEntity living && sourceEntity instanceof LivingEntity livingSource) {
			float damage = event.getAmount();
			var vars = entity.getData(ModVariables.GLOBAL_VARIABLES);
			
			// The dodge uses only the highest level among worn pieces, not a sum, so extra pieces
			// do not shorten the cooldown.
			int mostLevel = 0;
			for (ItemStack item : living.getArmorSlots()) {
				CompoundTag tag = item.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
				if (tag.getString("affix").equals("shadow_step") && tag.getString("affix_rarity").equals("legendary")) {
					int level = tag.getInt("affix_level");
					mostLevel = Math.max(mostLevel, level);
				}
			}
			
			if(mostLevel > 0){
				// The cooldown is stored as seconds times 20: level 100 gives (60 - 30) * 20 =
				// 600, and at level 200 it reaches 0.
				if(vars.ShadowStepCooldown <= 0){
					vars.ShadowStepCooldown = (int) ((60 - (0.3 * mostLevel)) * 20);
					vars.syncGlobalVariables(living);
					
					// Canceling drops the hit entirely. Both effects last 100 ticks with ambient
					// and visible set to false, so they show no particles but still show an icon.
					event.setCanceled(true);
					living.addEffect(new MobEffectInstance(AffixcraftEffects.INVULNERABLE_EFFECT, 100, 0, false, false, true));
					living.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, 100, 0, false, false, true));
					
					if (living.level() instanceof ServerLevel serverLevel) {
						serverLevel.playSound(null, living.blockPosition(), SoundEvents.ENDER_DRAGON_FLAP, SoundSource.PLAYERS, 1, 1);
						serverLevel.sendParticles(ParticleTypes.SQUID_INK, living.getX(), living.getY() + 1, living.getZ(), 10, 0.5, 0.5, 0.5, 0.2);
					}
					
					// From level 100 the wearer also moves onto the attacker's position, and the
					// sound and ink burst repeat at the arrival point.
					if(mostLevel >= 100){
						living.teleportTo(livingSource.getX(), livingSource.getY(), livingSource.getZ());
						if (living.level() instanceof ServerLevel serverLevel) {
							serverLevel.playSound(null, living.blockPosition(), SoundEvents.ENDER_DRAGON_FLAP, SoundSource.PLAYERS, 1, 1);
							serverLevel.sendParticles(ParticleTypes.SQUID_INK, living.getX(), living.getY() + 1, living.getZ(), 10, 0.5, 0.5, 0.5, 0.2);
						}
					}
				}
			}
			
			// This bonus reads the attacker's armor, not the target's, and applies only to direct
			// hits. It sums 0.3 percent per level over every matching piece: two level-100 pieces
			// give 0.6, so 10 damage becomes 16.
			if(event.getSource().isDirect()){
				float damageBonus = 0;
				for (ItemStack item : livingSource.getArmorSlots()) {
					CompoundTag tag = item.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
					if (tag.getString("affix").equals("shadow_step") && tag.getString("affix_rarity").equals("legendary")) {
						int level = tag.getInt("affix_level");
						damageBonus += (float) (0.3 * level * 0.01);
					}
				}
				damage *= (1 + damageBonus);
			}
			
			event.setAmount(damage);
		}
	}
	
	@Override
	public void onTick(EntityTickEvent event, Entity entity) {
		if (entity instanceof LivingEntity living) {
			float totalSpeedBonus = 0;
			
			for (ItemStack item : living.getArmorSlots()) {
				CompoundTag tag = item.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
				if (tag.getString("affix").equals("shadow_step") && tag.getString("affix_rarity").equals("legendary")) {
					int level = tag.getInt("affix_level");
					totalSpeedBonus += (float) (0.4 * level * 0.01);
				}
			}
			
			AttributeInstance speedAttr = living.getAttribute(Attributes.MOVEMENT_SPEED);
			// Entities without a movement speed attribute get no modifier at all.
			if (speedAttr == null) return;
			
			
			// The old modifier is removed before the new one is added, so each tick replaces it
			// under the same id instead of stacking. With no matching piece it is only removed, so
			// taking the armor off clears the bonus on the next tick.
			if (totalSpeedBonus > 0) {
				speedAttr.removeModifier(AFFIX_ID);
				AttributeModifier speedMod = new AttributeModifier(
						AFFIX_ID,
						totalSpeedBonus,
						AttributeModifier.Operation.ADD_MULTIPLIED_BASE
				);
				speedAttr.addPermanentModifier(speedMod);
			}
			else {
				speedAttr.removeModifier(AFFIX_ID);
			}
		}
	}
}
