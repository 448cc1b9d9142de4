/*
 * Runs server-side work before each entity tick: affix assignment, cooldown countdown, flight
 * effect upkeep, affix and prefix tick hooks, and a one-time heal to full health. Cooldowns live
 * in the entity's attached global variables and fall by one per tick until they reach zero.
 */
package org.WeldeTec.affixcraft.events;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

import org.WeldeTec.affixcraft.PotionEffects.AffixcraftEffects;
import org.WeldeTec.affixcraft.affixes.AffixInterface;
import org.WeldeTec.affixcraft.core.AffixManager;
import org.WeldeTec.affixcraft.core.AffixRegistry;
import org.WeldeTec.affixcraft.core.ModVariables;
import org.WeldeTec.affixcraft.core.PrefixManager;

@EventBusSubscriber
public class OnEntityTick {

	@SubscribeEvent
	public static void onEntityTick(EntityTickEvent.Pre event) {
		if (event.getEntity().level().isClientSide())
			return;

		AffixManager.addAffixes(event.getEntity());
		tickCooldown(event, event.getEntity());
		checkEffects(event);
		for (AffixInterface affix : AffixRegistry.REGISTRY.values()) {
			affix.onTick(event, event.getEntity());
		}
		PrefixManager.onEntityTick(event);

		if (event.getEntity() instanceof LivingEntity livingEntity) {
			// The Initialized flag in persistent data limits the heal to max health to one time
			// per entity, on its first living tick here.
			if (livingEntity.isAlive() && !livingEntity.getPersistentData().getBoolean("Initialized")) {
				livingEntity.getPersistentData().putBoolean("Initialized", true);
				livingEntity.setHealth(livingEntity.getMaxHealth());
			}
		}

	}

	private static void tickCooldown(@Nullable Event event, Entity entity) {
		if (entity == null)
			return;
		ModVariables.GlobalVariables vars = entity.getData(ModVariables.GLOBAL_VARIABLES);
		boolean changed = false;

		// At 20 ticks per second a cooldown of 60 reaches zero after three seconds; a counter
		// already at zero stays there.
		if (vars.ShadowStepCooldown > 0) {
			vars.ShadowStepCooldown--;
			changed = true;
		}
		if (vars.PhotonCooldown > 0) {
			vars.PhotonCooldown--;
			changed = true;
		}
		// Syncing only when a counter moved skips the sync call on ticks where nothing changed.
		if (changed)
			vars.syncGlobalVariables(entity);
	}

	private static void checkEffects(EntityTickEvent event) {
		if (!(event.getEntity() instanceof Player player) || player.isCreative() || player.isSpectator())
			return;
		boolean hasEffect = player.hasEffect(AffixcraftEffects.FLIGHT_EFFECT);
		// Mayfly mirrors the flight effect for non-creative, non-spectator players; losing the
		// effect also stops flight mid-air, and onUpdateAbilities applies the change.
		if (hasEffect != player.getAbilities().mayfly) {
			player.getAbilities().mayfly = hasEffect;
			if (!hasEffect) {
				player.getAbilities().flying = false;
			}
			player.onUpdateAbilities();
		}
	}

}
