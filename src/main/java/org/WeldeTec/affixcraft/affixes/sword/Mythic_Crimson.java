/*
 * Implements the crimson sword affix, which builds a stacking effect on an attacker who lands
 * direct hits while holding a sword with this affix. onDamage adds the stacks and then, while the
 * effect is active, deals extra crimson-typed hits to the target. onTick turns the current stack
 * count into a defense penalty on whoever carries the effect. The effect amplifier is the only
 * state shared between the two handlers.
 */
package org.WeldeTec.affixcraft.affixes.sword;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

import org.WeldeTec.affixcraft.PotionEffects.AffixcraftEffects;
import org.WeldeTec.affixcraft.affixes.AffixInterface;
import org.WeldeTec.affixcraft.core.AffixManager;
import org.WeldeTec.affixcraft.core.DamageTypes;
import org.WeldeTec.affixcraft.core.ModAttributes;
import org.WeldeTec.affixcraft.core.data.Affix;
import org.WeldeTec.affixcraft.core.data.AffixRarity;
import org.WeldeTec.affixcraft.core.data.AffixType;

public class Mythic_Crimson implements AffixInterface {
    @Override
    public Affix AffixID() { return new Affix("crimson", AffixRarity.MYTHIC, AffixType.SWORD); }

    private static final ResourceLocation CRIMSON_ID = ResourceLocation.fromNamespaceAndPath("affixcraft", "crimson_effect");

    @Override
    public String formatTooltip(String description, int level) {
        String desc = description;
        // Level 200 and above gains two stacks per hit; below that, one.
        desc = desc.replace("{amount}", (level >= 200 ? "2" : "1"));
        // Integer division, so level 45 gives 10 + 2 = 12 stacks.
        desc = desc.replace("{max}", DF.format((10+(level/20))));
        desc = desc.replace("{1}", (level >= 200 ? "§7" : "§8"));
        return desc;
    }

    @Override
    public void onDamage(LivingIncomingDamageEvent event, Entity entity, Entity sourceEntity) {
        if (sourceEntity == null) {
            return;
        }
        if (!event.getSource().isDirect()) {
            return;
        }
        // The extra hits below use the crimson damage type with the attacker as their direct
        // source, so without this check each of them would trigger this handler again.
        if (event.getSource().typeHolder().is(DamageTypes.CRIMSON)) {
            return;
        }
        if (entity instanceof LivingEntity living && sourceEntity instanceof LivingEntity livingSource) {
            ItemStack item = livingSource.getMainHandItem();
            if (AffixManager.checkAffixLevel(item, AffixID()) != -1) {
                int level = AffixManager.checkAffixLevel(item, AffixID());
                int amount = (level >= 200 ? 2 : 1);
                // Maximum amplifier, one less than the stack count in the tooltip: level 0 caps at
                // 9, level 200 at 19.
                int max_stacks = ((10+(level/20))-1);

                // Held as the zero-based amplifier, so no effect reads as -1.
                int stacks = -1;
                if (livingSource.hasEffect(AffixcraftEffects.CRIMSON_EFFECT)) {
                    stacks = livingSource.getEffect(AffixcraftEffects.CRIMSON_EFFECT).getAmplifier();
                }
                // From no effect at one stack per hit: -1 + 1 = 0. At level 200 with amplifier 18:
                // min(19, 20) = 19.
                stacks = Math.min(max_stacks, stacks + amount);
                // Removing the effect and adding it again restarts the 400-tick duration with the
                // new amplifier.
                livingSource.removeEffect(AffixcraftEffects.CRIMSON_EFFECT);

                // A negative amplifier would only come from a negative cap, so no effect is added
                // in that case.
                if (stacks >= 0) {
                    livingSource.addEffect(new MobEffectInstance(AffixcraftEffects.CRIMSON_EFFECT, 400, stacks, false, false, true));
                }
            }

            // This block is outside the affix check, so it runs whenever the attacker still has
            // the effect, whatever they are holding.
            if (living.hurtTime <= 0) {
                // Each extra hit deals 15% of the incoming amount as it stands when this handler
                // runs.
                float crimsonDamage = (float) (event.getAmount() * 0.15);

                DamageSource crimsonSource = new DamageSource(DamageTypes.getCrimson(entity.level()), sourceEntity);

                if (living.isAlive()) {
                    if (livingSource.hasEffect(AffixcraftEffects.CRIMSON_EFFECT)) {
                        // The loop runs once per amplifier point, so the hit that creates the
                        // effect adds no extra hits. With amplifier 3 and 10 incoming damage, the
                        // target takes three extra hits of 1.5 each. The amplifier is read again
                        // on every pass.
                        for (int i = 0; i < livingSource.getEffect(AffixcraftEffects.CRIMSON_EFFECT).getAmplifier(); i++) {
                            entity.hurt(crimsonSource, crimsonDamage);

                            if (livingSource.level() instanceof ServerLevel serverLevel) {
                                serverLevel.playSound(null, living.blockPosition(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS, 1.0F, 1.0F);
                                // Random offsets in the range -1 to 1 scatter each sweep particle
                                // around the target's body.
                                double randX = Math.random() * 2 - 1;
                                double randY = Math.random() * 2 - 1;
                                double randZ = Math.random() * 2 - 1;
                                serverLevel.sendParticles(ParticleTypes.SWEEP_ATTACK, living.getX() + randX, living.getY() + 1 + randY, living.getZ() + randZ, 1, 0, 0, 0, 0);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onTick(EntityTickEvent event, Entity entity) {
        if (entity instanceof LivingEntity living) {
            // The stack count is the amplifier plus one, and 0 when the effect has ended, so the
            // penalty drops to zero.
            int stacks = 0;
            if (living.hasEffect(AffixcraftEffects.CRIMSON_EFFECT)) {
                stacks = (living.getEffect(AffixcraftEffects.CRIMSON_EFFECT).getAmplifier()+1);
            }
            // Amplifier 4 means 5 stacks, which gives -50 defense under the fixed crimson modifier
            // id.
            updateAttribute(living, ModAttributes.DEFENSE, CRIMSON_ID, -10*stacks, AttributeModifier.Operation.ADD_VALUE);
        }
    }
}
