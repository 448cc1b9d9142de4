/*
 * Shapes incoming damage on the server in a fixed order. Protective effects are checked first,
 * then every registered affix and the prefix manager see the event, then defense scales the
 * amount, and last the prefix manager gets a post-defense callback. Any amount set by the hooks is
 * therefore reduced by defense too.
 */
package org.WeldeTec.affixcraft.events;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

import org.WeldeTec.affixcraft.PotionEffects.AffixcraftEffects;
import org.WeldeTec.affixcraft.affixes.AffixInterface;
import org.WeldeTec.affixcraft.core.AffixRegistry;
import org.WeldeTec.affixcraft.core.ModAttributes;
import org.WeldeTec.affixcraft.core.PrefixManager;

@EventBusSubscriber
public class OnEntityAttacked {

	@SubscribeEvent
	public static void onEntityAttacked(LivingIncomingDamageEvent event) {
		if (event.getEntity().level().isClientSide())
			return;

		// Cancelling in checkEffects does not return early; the affix, prefix and defense steps
		// below still run on the cancelled event.
		checkEffects(event);
		for (AffixInterface affix : AffixRegistry.REGISTRY.values()) {
			affix.onDamage(event, event.getEntity(), event.getSource().getEntity());
		}
		PrefixManager.onEntityAttacked(event);

		setDamage(event);

		PrefixManager.afterEntityAttacked(event);
	}

	private static void checkEffects(LivingIncomingDamageEvent event) {
		if (event.getEntity() instanceof LivingEntity livingEntity
				&& livingEntity.hasEffect(AffixcraftEffects.INVULNERABLE_EFFECT)) {
			event.setCanceled(true);
		}
		if (event.getEntity() instanceof LivingEntity livingEntity) {
			if (livingEntity.hasEffect(AffixcraftEffects.STASIS_EFFECT)) {
				// Stasis blocks all damage except the kill command and falling out of the world,
				// so an entity in stasis can still be removed.
				if (!event.getSource().is(DamageTypes.GENERIC_KILL)
						&& !event.getSource().is(DamageTypes.FELL_OUT_OF_WORLD)) {
					event.setCanceled(true);
					// Each stasis level absorbs one hit; a hit during invulnerability frames is
					// cancelled without using a level unless its type bypasses the cooldown.
					if (livingEntity.invulnerableTime <= 0 || event.getSource().is(DamageTypeTags.BYPASSES_COOLDOWN)) {
						livingEntity.invulnerableTime = 5;
						int duration = livingEntity.getEffect(AffixcraftEffects.STASIS_EFFECT).getDuration();
						int amplifier = livingEntity.getEffect(AffixcraftEffects.STASIS_EFFECT).getAmplifier();
						livingEntity.removeEffect(AffixcraftEffects.STASIS_EFFECT);
						// Amplifier 1 is re-added as 0 with the same duration, while amplifier 0
						// is removed outright, so amplifier n stops n+1 hits.
						if (amplifier - 1 >= 0)
							livingEntity.addEffect(new MobEffectInstance(AffixcraftEffects.STASIS_EFFECT,
									duration, amplifier - 1, false, false, true));
						if (livingEntity.level() instanceof ServerLevel level) {
							level.playSound(null, livingEntity.blockPosition(), SoundEvents.BELL_BLOCK, SoundSource.PLAYERS, 3, 0.6f);
						}
					}
				}
			}
		}
	}

	private static void setDamage(LivingIncomingDamageEvent event) {
		if (event.getEntity() instanceof LivingEntity livingEntity) {
			float damage = event.getAmount();
			if (livingEntity.getAttributes().hasAttribute(ModAttributes.DEFENSE
			)) {
				float defence = (float) livingEntity.getAttributeValue(ModAttributes.DEFENSE
				);
				// Diminishing reduction: defense 50 turns 10 damage into 10 × (1 − 50/100) = 5;
				// higher defense nears but never reaches a full block, and defense −50 raises it
				// to 15.
				damage = damage * (1F - defence / (50F + Math.abs(defence)));
			}
			event.setAmount(damage);
		}

	}

}
