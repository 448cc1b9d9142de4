/*
 * Forwards server-side block breaks to every registered affix, passing the breaking player and the
 * broken block.
 */
package org.WeldeTec.affixcraft.events;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.WeldeTec.affixcraft.affixes.AffixInterface;
import org.WeldeTec.affixcraft.core.AffixRegistry;

@EventBusSubscriber
public class OnBlockBreak {

	@SubscribeEvent
	public static void onBlockBreak(BlockEvent.BreakEvent event) {
		// Client copies of the level are skipped so affix break logic runs once, on the server.
		if (event.getLevel().isClientSide())
			return;

	    for (AffixInterface affix : AffixRegistry.REGISTRY.values()) {
            affix.onBlockBreak(event, event.getPlayer(), event.getState().getBlock());
        }
	}

}
