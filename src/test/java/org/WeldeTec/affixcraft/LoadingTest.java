/*
 * Checks what mod loading registers. There should be 45 affixes split into four pools by type, and
 * a roll for each type should return that type. Four mob effects and the defense attribute should
 * appear in the game registries under "affixcraft". Defense should be in every living type's
 * default attributes with a base of 0. The global-variables attachment type and its sync payload
 * should also be registered.
 */
package org.WeldeTec.affixcraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.WeldeTec.affixcraft.PotionEffects.AffixcraftEffects;
import org.WeldeTec.affixcraft.core.AffixRegistry;
import org.WeldeTec.affixcraft.core.ModAttributes;
import org.WeldeTec.affixcraft.core.ModVariables;
import org.WeldeTec.affixcraft.core.data.AffixType;
import org.junit.jupiter.api.Test;

class LoadingTest {

    @Test
    void theLoaderRegistersEverythingTheModDeclares() {
        ModLoader.load(Dist.CLIENT);
        MinecraftServer server = new MinecraftServer();

        assertEquals(45, AffixRegistry.REGISTRY.size());
        Map<AffixType, Long> pools = AffixRegistry.REGISTRY.values().stream()
                .collect(Collectors.groupingBy(affix -> affix.getType(), Collectors.counting()));
        // 14 + 13 + 10 + 8 = 45, so these four types account for every registered affix.
        assertEquals(Map.of(AffixType.SWORD, 14L, AffixType.ARMOR, 13L, AffixType.BOW, 10L, AffixType.PICKAXE, 8L), pools);
        // One roll per type, whose affix must carry that same type.
        for (AffixType type : AffixType.values()) assertEquals(type, AffixRegistry.rollAffix(type).type());

        for (String effect : new String[] {"invulnerable", "flight", "stasis", "crimson"}) {
            assertNotNull(BuiltInRegistries.MOB_EFFECT.getValue(ResourceLocation.fromNamespaceAndPath("affixcraft", effect)), effect);
        }
        // assertSame shows the mod's holder points at the very effect instance held in the
        // registry.
        assertSame(AffixcraftEffects.STASIS_EFFECT.value(),
                BuiltInRegistries.MOB_EFFECT.getValue(ResourceLocation.fromNamespaceAndPath("affixcraft", "stasis")));
        assertSame(ModAttributes.DEFENSE.value(),
                BuiltInRegistries.ATTRIBUTE.getValue(ResourceLocation.fromNamespaceAndPath("affixcraft", "defense")));

        for (EntityType<? extends LivingEntity> type : EntityType.livingTypes()) {
            // Failures are reported with the entity type's name.
            assertTrue(type.getDefaultAttributes().containsKey(ModAttributes.DEFENSE), type.getName());
        }
        LivingEntity zombie = EntityType.ZOMBIE.create(server.overworld(), null);
        // A fresh zombie and a fresh player both read 0 defense.
        assertEquals(0.0, zombie.getAttributeValue(ModAttributes.DEFENSE));
        assertEquals(0.0, server.addPlayer("Steve").getAttributeValue(ModAttributes.DEFENSE));

        assertSame(ModVariables.GLOBAL_VARIABLES.get(),
                NeoForgeRegistries.ATTACHMENT_TYPES.getValue(ResourceLocation.fromNamespaceAndPath("affixcraft", "global_variables")));
        // The sync message type must be known to the payload registrar for the server to send it.
        assertNotNull(PayloadRegistrar.get(ModVariables.GlobalVariablesSyncMessage.TYPE));
    }
}
