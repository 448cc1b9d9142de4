// Stand-in for the game host: the loader's common setup step.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/**
 * Unlike the game's event, this has no enqueueWork.
 */
public class FMLCommonSetupEvent extends Event implements IModBusEvent {
}
