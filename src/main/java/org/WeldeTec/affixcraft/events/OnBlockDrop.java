/*
 * Hands server-side block drop events to every registered affix along with the breaker, the block
 * and the event's drop list.
 */
package org.WeldeTec.affixcraft.events;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockDropsEvent;

import org.WeldeTec.affixcraft.affixes.AffixInterface;
import org.WeldeTec.affixcraft.core.AffixRegistry;

@EventBusSubscriber
public class OnBlockDrop {

	@SubscribeEvent
	public static void onBlockDrop(BlockDropsEvent event) {
		// Client levels are ignored so drop handling happens only on the server.
		if (event.getLevel().isClientSide())
			return;

		for (AffixInterface affix : AffixRegistry.REGISTRY.values()) {
			affix.onBlockDrop(event, event.getBreaker(), event.getState().getBlock(), event.getDrops());
		}
	}

}
