/*
 * Attaches two integer cooldown counters to entities as a serializable data attachment and mirrors
 * a player's copy to that player's client. Common setup registers the sync payload. The login,
 * respawn and dimension-change handlers push the server copy to the player, and the clone handler
 * carries the counters onto the new player object. On the client, the received values are written
 * into the local player's attachment on the main thread.
 */
package org.WeldeTec.affixcraft.core;

import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.util.INBTSerializable;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.WeldeTec.affixcraft.Affixcraft;

/**
 * Listens on the mod bus, which is where the common setup event is posted.
 */
@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public class ModVariables {
	public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES = DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "affixcraft");
	/**
	 * Each entity gets a fresh GlobalVariables with both counters at 0 the first time its data is
	 * read. The attachment is saved and loaded through the class's NBT methods.
	 */
	public static final Supplier<AttachmentType<GlobalVariables>> GLOBAL_VARIABLES = ModVariables.ATTACHMENT_TYPES.register("global_variables",
			() -> AttachmentType.serializable(() -> new GlobalVariables()).build());

	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {
		Affixcraft.addNetworkMessage(GlobalVariablesSyncMessage.TYPE, GlobalVariablesSyncMessage.STREAM_CODEC, GlobalVariablesSyncMessage::handleData);
	}
	/**
	 * With no bus argument, this nested class listens on the game event bus, where the player
	 * events are posted.
	 */
	@EventBusSubscriber
	public static class EventBusVariableHandlers {
		@SubscribeEvent
		public static void onPlayerLoggedInSyncGlobalVariables(PlayerEvent.PlayerLoggedInEvent event) {
			// Only a server player sends; on a client-side player this handler does nothing.
			if (event.getEntity() instanceof ServerPlayer player)
				player.getData(ModVariables.GLOBAL_VARIABLES).syncGlobalVariables(event.getEntity());
		}

		@SubscribeEvent
		public static void onPlayerRespawnedSyncGlobalVariables(PlayerEvent.PlayerRespawnEvent event) {
			if (event.getEntity() instanceof ServerPlayer player)
				player.getData(ModVariables.GLOBAL_VARIABLES).syncGlobalVariables(event.getEntity());
		}

		@SubscribeEvent
		public static void onPlayerChangedDimensionSyncGlobalVariables(PlayerEvent.PlayerChangedDimensionEvent event) {
			if (event.getEntity() instanceof ServerPlayer player)
				player.getData(ModVariables.GLOBAL_VARIABLES).syncGlobalVariables(event.getEntity());
		}

		@SubscribeEvent
		public static void clonePlayer(PlayerEvent.Clone event) {
			// A new object is filled rather than the original being reused. The same two cooldowns
			// are copied whether or not the clone follows a death.
			GlobalVariables original = event.getOriginal().getData(GLOBAL_VARIABLES);
			GlobalVariables clone = new GlobalVariables();
			clone.ShadowStepCooldown = original.ShadowStepCooldown;
			clone.PhotonCooldown = original.PhotonCooldown;
			if (!event.isWasDeath()) {
			}
			event.getEntity().setData(GLOBAL_VARIABLES, clone);
		}
	}

	public static class GlobalVariables implements INBTSerializable<CompoundTag> {
		public int ShadowStepCooldown = 0;
		public int PhotonCooldown = 0;

		@Override
		public CompoundTag serializeNBT(HolderLookup.Provider lookupProvider) {
			CompoundTag nbt = new CompoundTag();
			nbt.putInt("ShadowStepCooldown", ShadowStepCooldown);
			nbt.putInt("PhotonCooldown", PhotonCooldown);
			return nbt;
		}

		@Override
		public void deserializeNBT(HolderLookup.Provider lookupProvider, CompoundTag nbt) {
			// Missing keys read as 0, so a tag without them resets the counters.
			ShadowStepCooldown = nbt.getInt("ShadowStepCooldown");
			PhotonCooldown = nbt.getInt("PhotonCooldown");
		}

		/**
		 * Sends the current values only to this entity's own client; any other entity type is
		 * ignored.
		 */
		public void syncGlobalVariables(Entity entity) {
			if (entity instanceof ServerPlayer serverPlayer)
				PacketDistributor.sendToPlayer(serverPlayer, new GlobalVariablesSyncMessage(this));
		}
	}

	public record GlobalVariablesSyncMessage(GlobalVariables data) implements CustomPacketPayload {
		public static final Type<GlobalVariablesSyncMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("affixcraft", "global_variables_sync"));
		/**
		 * The whole object travels as one NBT tag. Decoding builds a fresh GlobalVariables and
		 * fills it from that tag.
		 */
		public static final StreamCodec<RegistryFriendlyByteBuf, GlobalVariablesSyncMessage> STREAM_CODEC = StreamCodec.of((RegistryFriendlyByteBuf buffer, GlobalVariablesSyncMessage message) -> buffer.writeNbt(message.data().serializeNBT(buffer.registryAccess())), (RegistryFriendlyByteBuf buffer) -> {
			GlobalVariablesSyncMessage message = new GlobalVariablesSyncMessage(new GlobalVariables());
			message.data.deserializeNBT(buffer.registryAccess(), buffer.readNbt());
			return message;
		});

		@Override
		public Type<GlobalVariablesSyncMessage> type() {
			return TYPE;
		}

		/**
		 * Ignores anything not sent toward the client, then defers the copy to the main thread.
		 * The copy serializes the received object and loads that tag into the local player's
		 * attachment. If the work throws, the connection is closed with the exception's message.
		 */
		public static void handleData(final GlobalVariablesSyncMessage message, final IPayloadContext context) {
			if (context.flow() == PacketFlow.CLIENTBOUND && message.data != null) {
				context.enqueueWork(() -> context.player().getData(GLOBAL_VARIABLES).deserializeNBT(context.player().registryAccess(), message.data.serializeNBT(context.player().registryAccess()))).exceptionally(e -> {
					context.connection().disconnect(Component.literal(e.getMessage()));
					return null;
				});
			}
		}
	}
}
