/*
 * Boosts non-direct damage dealt by wearers of transcendent "aether" armor, and grants flight at
 * high levels. onDamage reads the attacker's armor, not the victim's, and scales the amount by
 * 0.3% per level for each piece. Once a piece reaches level 100, it also hits every other living
 * entity near the victim with aether-typed damage, plus particles and a sound. onTick separately
 * refreshes a flight effect while a level-200 piece is worn. formatTooltip mirrors the damage
 * percentage.
 */
package org.WeldeTec.affixcraft.affixes.armor;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

import org.WeldeTec.affixcraft.PotionEffects.AffixcraftEffects;
import org.WeldeTec.affixcraft.affixes.AffixInterface;
import org.WeldeTec.affixcraft.core.DamageTypes;
import org.WeldeTec.affixcraft.core.data.Affix;
import org.WeldeTec.affixcraft.core.data.AffixRarity;
import org.WeldeTec.affixcraft.core.data.AffixType;

public class Transcendent_Aether implements AffixInterface {

    @Override
    public Affix AffixID() {
        return new Affix("aether", AffixRarity.TRANSCENDENT, AffixType.ARMOR);
    }
    private static final ResourceLocation AFFIX_ID = ResourceLocation.fromNamespaceAndPath("affixcraft", "aether");
    @Override
    public String formatTooltip(String description, int level) {
        String desc = description;
        // Level 100 shows 30.
        desc = desc.replace("{damage}", DF.format(0.3*level));
        desc = desc.replace("{1}", level>=100?"\u00a77":"\u00a78");
        desc = desc.replace("{2}", level>=200?"\u00a77":"\u00a78");
        return desc;
    }
    @Override
    public void onDamage(LivingIncomingDamageEvent event, Entity entity, Entity sourceEntity){
        // aether strikes must not trigger further strikes
        if (event.getSource().typeHolder().is(DamageTypes.AETHER)) return;
        if (entity instanceof LivingEntity living) {
            // Here entity is the victim and sourceEntity the attacker; an attacker that is not
            // living leaves the amount untouched.
            if (sourceEntity instanceof LivingEntity livingSource) {
                float damage = event.getAmount();
                // This only applies where the direct entity differs from the causing one, such as
                // a projectile.
                if (!event.getSource().isDirect()) {
                    float damageBonus = 0;
                    float strikeBonus = 0;
                    for (ItemStack item : livingSource.getArmorSlots()) {
                        CompoundTag tag = item.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
                        if (tag.getString("affix").equals("aether")) {
                            if (tag.getString("affix_rarity").equals("transcendent")) {
                                int level = tag.getInt("affix_level");
                                // Each piece adds a fraction: level 100 gives 0.3, meaning 30%
                                // extra.
                                damageBonus += (float) (0.3 * level * 0.01);
                                if (level >= 100) {
                                    // Each piece at level 100 or above adds a flat 0.2, however
                                    // far above 100 it is.
                                    strikeBonus += 0.2F;
                                }
                            }
                        }
                    }
                    damage *= 1 + damageBonus;
                    if (strikeBonus > 0) {
                        // The strike uses the already boosted damage: 10 base with one level 100
                        // piece becomes 13, so each target takes 2.6.
                        float aetherDamage = damage * strikeBonus;
                        // Tagging the source as aether makes these hurt calls re-enter onDamage
                        // and stop at the early return.
                        DamageSource aetherSource = new DamageSource(DamageTypes.getAether(entity.level()), sourceEntity);
                        // The box is 10 wide and centred on the victim; only the attacker and the
                        // victim are excluded.
                        AABB area = AABB.ofSize(entity.getPosition(1), 10, 10, 10);
                        entity.level().getEntitiesOfClass(LivingEntity.class, area, target -> target != livingSource && target != living).forEach(target -> {
                            target.hurt(aetherSource, aetherDamage);
                            Level world = living.level();
                            // Particles and sound are sent only on the server, but the hurt call
                            // above runs in any case.
                            if (world instanceof ServerLevel serverLevel) {
                                // This sends 41 bursts spaced 0.4 apart, making a column about 16
                                // blocks tall above the target.
                                for (int i = 0; i <= 40; i++) {
                                    serverLevel.sendParticles(ParticleTypes.END_ROD, target.getX(), target.getY()+i*0.4, target.getZ(), 2, 0.05, 0.05, 0.05, 0.01);
                                }
                                serverLevel.sendParticles(ParticleTypes.END_ROD, target.getX(), target.getY(), target.getZ(), 20, 0.2, 0.2, 0.2, 0.2);
                                serverLevel.playSound(null, target.blockPosition(), SoundEvents.BEACON_DEACTIVATE, SoundSource.PLAYERS, 1.0F, 1.0F);
                            }
                        });
                    }
                }
                // The amount is also written back for direct hits, with the value unchanged.
                event.setAmount(damage);
            }
        }
    }

    @Override
    public void onTick(EntityTickEvent event, Entity entity){
        if (entity instanceof LivingEntity living){
            for (ItemStack item : living.getArmorSlots()) {
                CompoundTag tag = item.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
                if (tag.getString("affix").equals("aether")) {
                    if (tag.getString("affix_rarity").equals("transcendent")) {
                        int level = tag.getInt("affix_level");
                        if(level>=200){
                            // The effect lasts 20 ticks and is refreshed every tick while worn;
                            // the flags make it non-ambient and hide its particles but keep its
                            // icon.
                            living.addEffect(new MobEffectInstance(AffixcraftEffects.FLIGHT_EFFECT, 20, 0, false, false, true));
                        }
                    }
                }
            }
        }
    }
}
