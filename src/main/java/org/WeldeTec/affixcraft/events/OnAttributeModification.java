/*
 * Adds the mod's defense attribute to every living entity type the event offers, so later defense
 * lookups can find it.
 */
package org.WeldeTec.affixcraft.events;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;

import org.WeldeTec.affixcraft.core.ModAttributes;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public class OnAttributeModification {

	@SubscribeEvent
	public static void onAttributeModification(EntityAttributeModificationEvent event) {
		// Runs on the mod bus during setup; OnEntityAttacked still checks hasAttribute before
		// reading the value.
		for (EntityType<? extends LivingEntity> entityType : event.getTypes()) {
			event.add(entityType, ModAttributes.DEFENSE);
		}
	}

}
