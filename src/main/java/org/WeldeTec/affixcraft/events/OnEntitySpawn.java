/*
 * Notifies every registered affix whenever an entity joins a level on the server side.
 */
package org.WeldeTec.affixcraft.events;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

import org.WeldeTec.affixcraft.affixes.AffixInterface;
import org.WeldeTec.affixcraft.core.AffixRegistry;

@EventBusSubscriber
public class OnEntitySpawn {

	@SubscribeEvent
	public static void onEntitySpawn(EntityJoinLevelEvent event) {
		// Client-side joins are ignored so affix spawn logic runs only on the server, passing the
		// joining entity to each affix.
		if (event.getEntity().level().isClientSide())
			return;

		for (AffixInterface affix : AffixRegistry.REGISTRY.values()) {
			affix.onSpawn(event, event.getEntity());
		}
	}

}
