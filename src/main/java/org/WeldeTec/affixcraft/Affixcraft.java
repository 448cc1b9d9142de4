package org.WeldeTec.affixcraft;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.WeldeTec.affixcraft.PotionEffects.AffixcraftEffects;
import org.WeldeTec.affixcraft.core.AffixRegistry;
import org.WeldeTec.affixcraft.core.ModAttributes;
import org.WeldeTec.affixcraft.core.ModVariables;
import org.slf4j.Logger;

/**
 * Entry class, constructed by the loader with the mod event bus: attaches the deferred registers,
 * fills the affix pools and registers the network messages handed to addNetworkMessage.
 */
@Mod("affixcraft")
public class Affixcraft {
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Messages are collected during common setup and registered when the loader asks for payload
     * handlers, which comes after it.
     */
    private static final List<Consumer<PayloadRegistrar>> NETWORK_MESSAGES = new ArrayList<>();

    /**
     * The deferred registers have to be attached here, while the mod is being constructed and
     * before the bus fires its registration events. Attached any later, the effects, attributes
     * and attachment types are never registered.
     */
    public Affixcraft(IEventBus modEventBus) {
        AffixcraftEffects.EFFECTS.register(modEventBus);
        ModAttributes.ATTRIBUTES.register(modEventBus);
        ModVariables.ATTACHMENT_TYPES.register(modEventBus);
        modEventBus.addListener(RegisterPayloadHandlersEvent.class, Affixcraft::registerNetworking);

        AffixRegistry.init();
    }

    /**
     * This only records the message and registers it for both directions. It reaches the registrar
     * when the payload handler event fires, so a message added after that event is never
     * registered.
     */
    public static <T extends CustomPacketPayload> void addNetworkMessage(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        NETWORK_MESSAGES.add(registrar -> registrar.playBidirectional(type, codec, handler));
    }

    private static void registerNetworking(RegisterPayloadHandlersEvent event) {
        // Client and server must agree on this network version "1" to connect.
        PayloadRegistrar registrar = event.registrar("1");
        // Messages are registered in the order they were added.
        NETWORK_MESSAGES.forEach(message -> message.accept(registrar));
    }
}
