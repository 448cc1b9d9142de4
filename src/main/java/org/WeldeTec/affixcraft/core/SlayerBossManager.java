/*
 * Shows a boss bar for each living entity whose persistent data carries the SLAYER flag, keeping
 * one bar per entity in a static map keyed by UUID. The post-tick handler creates the bar on a
 * server-side tick and sets its fill from the health fraction. It picks viewers from players in
 * the same level within 48 blocks. The death and level-leave handlers, and the tick handler once
 * the entity is dead or removed, clear the viewers and drop the entry.
 */
package org.WeldeTec.affixcraft.core;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber
public class SlayerBossManager {
    /**
     * Shared by all handlers below; an entry stays until one of them removes it.
     */
    private static final HashMap<UUID, ServerBossEvent> BOSS_BARS = new HashMap<>();

    // Utility: get the prefix of the SLAYER entity (default: SLAYER)
    private static String getSlayerPrefix(LivingEntity entity) {
        // Without a stored prefix, the prefix.slayer translation is used. Otherwise the stored
        // value is lower-cased into a key, so INFERNAL looks up prefix.infernal.
        if (!entity.getPersistentData().contains("prefix")) return Component.translatable("prefix.slayer").getString();
        String prefix = entity.getPersistentData().getString("prefix").toLowerCase();
        return Component.translatable("prefix." + prefix).getString();
    }

    public static void createBossBar(LivingEntity entity) {
        if (!(entity.level() instanceof ServerLevel)) return;

        String prefix = getSlayerPrefix(entity);
        // The title joins the prefix and the entity name with a formatting reset between them. The
        // put call replaces any earlier bar stored for the same UUID.
        ServerBossEvent event = new ServerBossEvent(
                Component.literal(prefix + "§r" + entity.getName().getString()),
                BossEvent.BossBarColor.RED,
                BossEvent.BossBarOverlay.PROGRESS
        );
        event.setDarkenScreen(true);
        BOSS_BARS.put(entity.getUUID(), event);
    }

    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof LivingEntity entity)) return;
        if (!entity.getPersistentData().getBoolean("SLAYER")) return;

        // Lazy create boss bar if missing
        ServerBossEvent bossEvent = BOSS_BARS.get(entity.getUUID());
        if (bossEvent == null && entity.level() instanceof ServerLevel) {
            createBossBar(entity);
            bossEvent = BOSS_BARS.get(entity.getUUID());
        }
        if (bossEvent == null || !(entity.level() instanceof ServerLevel serverLevel)) return;

        // Update progress
        bossEvent.setProgress(Math.clamp(entity.getHealth() / entity.getMaxHealth(), 0, 1));

        // Update players dynamically; those who went to another level leave the bar as well.
        for (ServerPlayer player : List.copyOf(bossEvent.getPlayers())) {
            if (player.level() != serverLevel) bossEvent.removePlayer(player);
        }
        for (ServerPlayer player : serverLevel.players()) {
            // 48 × 48 = 2304, so comparing the squared distance avoids taking a square root.
            if (player.distanceToSqr(entity) <= 2304.0) { // within 48 blocks (squared distance)
                bossEvent.addPlayer(player);
            } else {
                bossEvent.removePlayer(player);
            }
        }

        // Remove if dead or despawned
        if (!entity.isAlive() || entity.isRemoved()) {
            bossEvent.removeAllPlayers();
            BOSS_BARS.remove(entity.getUUID());
        }
    }

    @SubscribeEvent
    public static void onEntityDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof LivingEntity entity)) return;
        if (!entity.getPersistentData().getBoolean("SLAYER")) return;

        ServerBossEvent bossEvent = BOSS_BARS.remove(entity.getUUID());
        if (bossEvent != null) {
            bossEvent.removeAllPlayers();
        }
    }

    @SubscribeEvent
    public static void onEntityDespawn(EntityLeaveLevelEvent event) {
        if (!(event.getEntity() instanceof LivingEntity entity)) return;
        if (!entity.getPersistentData().getBoolean("SLAYER")) return;

        // An entity also leaves a level when it is unloaded or changes dimension; if it ticks
        // again later, the bar is recreated lazily.
        ServerBossEvent bossEvent = BOSS_BARS.remove(entity.getUUID());
        if (bossEvent != null) {
            bossEvent.removeAllPlayers();
        }
    }
}
