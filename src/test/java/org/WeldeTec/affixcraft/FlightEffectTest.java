/*
 * Checks that the flight effect lets a survival player fly on the server and on the client while
 * it lasts. Once it ends, both mayfly and flying are taken away. A creative player keeps both.
 */
package org.WeldeTec.affixcraft;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.GameType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

import org.WeldeTec.affixcraft.PotionEffects.AffixcraftEffects;
import org.junit.jupiter.api.Test;

class FlightEffectTest {

    @Test
    void aSurvivalPlayerFliesWhileTheEffectLastsAndACreativeOneKeepsHisFlight() {
        ModLoader.load(Dist.CLIENT);
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = server.overworld();
        ServerPlayer player = server.addPlayer("Steve");

        // A 3-tick effect; after one level tick mayfly is on and already synced to the client
        // player.
        player.addEffect(new MobEffectInstance(AffixcraftEffects.FLIGHT_EFFECT, 3, 0));
        level.tick();
        assertTrue(player.getAbilities().mayfly);
        assertTrue(Minecraft.getInstance().player.getAbilities().mayfly);
        player.getAbilities().flying = true;
        // Ticks until the effect runs out (at most 10 ticks), checking that flight is never cut
        // while it is active.
        for (int tick = 0; tick < 10 && player.hasEffect(AffixcraftEffects.FLIGHT_EFFECT); tick++) {
            level.tick();
            assertTrue(player.getAbilities().flying);
        }
        assertFalse(player.hasEffect(AffixcraftEffects.FLIGHT_EFFECT));
        // The removal shows one tick after the effect ends, on both server and client.
        level.tick();
        assertFalse(player.getAbilities().mayfly);
        assertFalse(player.getAbilities().flying);
        assertFalse(Minecraft.getInstance().player.getAbilities().mayfly);

        // In creative, a tick without the effect leaves mayfly and flying on.
        player.setGameMode(GameType.CREATIVE);
        player.getAbilities().flying = true;
        level.tick();
        assertTrue(player.getAbilities().mayfly);
        assertTrue(player.getAbilities().flying);
    }
}
