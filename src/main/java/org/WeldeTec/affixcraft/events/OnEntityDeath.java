package org.WeldeTec.affixcraft.events;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

import org.WeldeTec.affixcraft.affixes.AffixInterface;
import org.WeldeTec.affixcraft.core.AffixRegistry;

/**
 * There is no side restriction, so the handler is called on both sides and filters itself below.
 */
@EventBusSubscriber
public class OnEntityDeath {

	@SubscribeEvent
	public static void onEntityDeath(LivingDeathEvent event) {
		// Server side only; every registered affix sees each death with the entity behind the
		// killing blow, and each one decides for itself whether it applies.
		if (event.getEntity().level().isClientSide())
			return;

		for (AffixInterface affix : AffixRegistry.REGISTRY.values()) {
			// The killer is null when no entity caused the death, such as in a fall, so every
			// onDeath has to accept a null last argument.
			affix.onDeath(event, event.getEntity(), event.getSource().getEntity());
		}
	}

}
