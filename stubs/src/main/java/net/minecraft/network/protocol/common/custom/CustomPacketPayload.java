// Stand-in for the game host: a mod's network message, known by its type.
package net.minecraft.network.protocol.common.custom;

import net.minecraft.resources.ResourceLocation;

public interface CustomPacketPayload {
    Type<? extends CustomPacketPayload> type();

    /** The id of a kind of message. */
    record Type<T extends CustomPacketPayload>(ResourceLocation id) {
    }
}
