/*
 * When a living attacker lands a direct hit with a cleave-affixed main-hand item, part of that
 * hit's damage is dealt to other living entities in a cube around the target. The splash uses its
 * own cleave damage type, and onDamage returns early for cleave and crimson damage, so splash hits
 * do not set off further splashes. Each entity struck by the splash gets a sweep particle and
 * sound on the server. The original hit keeps its amount.
 */
package org.WeldeTec.affixcraft.affixes.sword;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

import org.WeldeTec.affixcraft.affixes.AffixInterface;
import org.WeldeTec.affixcraft.core.AffixManager;
import org.WeldeTec.affixcraft.core.DamageTypes;
import org.WeldeTec.affixcraft.core.data.Affix;
import org.WeldeTec.affixcraft.core.data.AffixRarity;
import org.WeldeTec.affixcraft.core.data.AffixType;

public class Epic_Cleave implements AffixInterface {
    @Override
    public Affix AffixID() {
        return new Affix("cleave", AffixRarity.EPIC, AffixType.SWORD);
    }

    @Override
    public String formatTooltip(String description, int level) {
        String desc = description;
        desc = desc.replace("{amount}", DF.format(50+level));
        // This is the cube's edge length, the same as in onDamage, so level 10 shows 6.
        desc = desc.replace("{size}", DF.format(4+(0.2*level)));
        return desc;
    }

    @Override
    public void onDamage(LivingIncomingDamageEvent event, Entity entity, Entity sourceEntity) {
        if (!event.getSource().isDirect()) {
            return;
        }
        // The splash source below counts as direct, so without this check each splash hit would
        // cleave again.
        if(event.getSource().typeHolder().is(DamageTypes.CLEAVE)) return;
        if(event.getSource().typeHolder().is(DamageTypes.CRIMSON)) return;
        if(sourceEntity == null)  {
            return;
        }
        if (entity instanceof LivingEntity && sourceEntity instanceof LivingEntity livingSource) {
            ItemStack item = livingSource.getMainHandItem();
            //Check Affix At Level
            if (AffixManager.checkAffixLevel(item, AffixID()) != -1) {
                // The splash is based on the amount as it stands when this handler runs.
                float damage = event.getAmount();
                // At level 10 the cube is 6 blocks on each edge, centered on the target and
                // reaching 3 blocks each way. The splash is 60 percent, so a 10-damage hit deals 6
                // to each entity caught in it.
                int level = AffixManager.checkAffixLevel(item, AffixID());
                // Calculate the size of the area based on the level factor
                double size = 4 + 0.2 * level;

                // Define the area around the target (entity) where the cleaving will occur
                AABB area = AABB.ofSize(entity.getPosition(1), size, size, size);

                // Calculate the cleave damage; it's a percentage of the original amount
                float cleaveDamage = (float) (damage * ((50 + level) * 0.01));


                // The attacker is both the direct and the causing entity here, which makes a
                // splash hit direct, so only the type checks at the top stop it from chaining.
                DamageSource cleaveSource = new DamageSource(DamageTypes.getCleave(entity.level()),sourceEntity);
                // The target and the attacker are excluded. So is any entity whose hurtTime is
                // above zero, meaning it was hurt very recently.
                entity.level().getEntitiesOfClass(LivingEntity.class, area, target -> target != entity && target != sourceEntity && target.hurtTime <= 0)
                        .forEach(target -> {

                            // Each call goes through the damage system again, which is why cleave
                            // damage is turned away at the top of onDamage.
                            target.hurt(cleaveSource, cleaveDamage);
                            // The world is taken from the original target, which is where every
                            // splash target was found.
                            Level currentLevel = entity.level();

                            // Particles and sounds are sent only from the server level. On the
                            // client this block does nothing.
                            if (currentLevel instanceof ServerLevel serverLevel) {
                                // Server-side particle and sound logic
                                serverLevel.sendParticles(ParticleTypes.SWEEP_ATTACK, target.getX(), target.getY() + target.getBbHeight() / 2.0F, target.getZ(), 1, 0.0, 0.0, 0.0, 0.0);
                                // A null player here sends the sound to every nearby player, the
                                // attacker included.
                                serverLevel.playSound(null, target.blockPosition(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS, 1.0F, 1.0F);
                            }
                        });
            }
        }
    }
}
