/*
 * Follows the cooldowns kept in the mod's per-player attached variables from the server to the
 * client. A server-side change reaches the client only through a sync, which is expected on every
 * tick that counts a cooldown down, on a change of dimension, on respawn, and at login after the
 * player is loaded from saved data. client() reads the same attachment off the client's local
 * player.
 */
package org.WeldeTec.affixcraft;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

import org.WeldeTec.affixcraft.core.ModVariables;
import org.WeldeTec.affixcraft.core.ModVariables.GlobalVariables;
import org.junit.jupiter.api.Test;

class CooldownSyncTest {

    @Test
    void cooldownsCountDownReachTheClientAndSurviveRespawnAndSaving() {
        ModLoader.load(Dist.CLIENT);
        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = server.addPlayer("Steve");
        GlobalVariables vars = player.getData(ModVariables.GLOBAL_VARIABLES);

        // set on the server, the value stays there until a tick counts it down and syncs it
        vars.PhotonCooldown = 40;
        // Setting the field alone does not sync, so the client copy still holds its default of 0.
        assertEquals(0, client().PhotonCooldown);
        // Each overworld tick lowers the cooldown by one (40 to 39, 38, 37), and the client
        // matches straight after. The count-down and the sync therefore happen in the same tick.
        for (int left = 39; left >= 37; left--) {
            server.overworld().tick();
            assertEquals(left, vars.PhotonCooldown);
            assertEquals(left, client().PhotonCooldown);
        }

        // a change of dimension syncs
        vars.ShadowStepCooldown = 50;
        assertEquals(0, client().ShadowStepCooldown);
        player.changeDimension(server.getLevel(Level.NETHER));
        assertEquals(50, client().ShadowStepCooldown);

        // respawn keeps both cooldowns and syncs them to the new client player
        ServerPlayer reborn = server.respawn(player);
        GlobalVariables kept = reborn.getData(ModVariables.GLOBAL_VARIABLES);
        // Photon is at 37 from the three ticks; Shadow Step was never ticked, so it stays at 50.
        assertEquals(37, kept.PhotonCooldown);
        assertEquals(50, kept.ShadowStepCooldown);
        assertEquals(37, client().PhotonCooldown);
        assertEquals(50, client().ShadowStepCooldown);

        // saved and loaded on the next start, and synced at login
        CompoundTag saved = reborn.saveWithoutId(new CompoundTag());
        // A second, fresh server is given the saved tag, which restores both cooldowns on the new
        // player.
        ServerPlayer back = new MinecraftServer().addPlayer("Steve", saved);
        assertEquals(37, back.getData(ModVariables.GLOBAL_VARIABLES).PhotonCooldown);
        assertEquals(50, back.getData(ModVariables.GLOBAL_VARIABLES).ShadowStepCooldown);
        assertEquals(37, client().PhotonCooldown);
        assertEquals(50, client().ShadowStepCooldown);
    }

    /**
     * Reads the attachment from the client-side player held by the Minecraft singleton.
     */
    private static GlobalVariables client() {
        return Minecraft.getInstance().player.getData(ModVariables.GLOBAL_VARIABLES);
    }
}
