// Stand-in for the game host: marks the loader's events, which go on the mod bus.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
