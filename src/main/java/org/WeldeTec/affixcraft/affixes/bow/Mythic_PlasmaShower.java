/*
 * While a living entity holds a bow drawn, each tick this may fire plasma bolts, if the bow's
 * custom data names the mythic plasma_shower affix. Each tick rolls a chance that grows with the
 * affix level. On success it plays a sound, then fires one bolt, or two from level 200. Each bolt
 * is stepped forward in half-block increments. It damages the first living entities it touches and
 * stops at a solid block, and from level 100 it can lock onto a nearby target. No state survives
 * between calls: the affix data is read fresh from the bow in use on every tick, and all bolt
 * state is local to onTick.
 */
package org.WeldeTec.affixcraft.affixes.bow;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

import org.WeldeTec.affixcraft.affixes.AffixInterface;
import org.WeldeTec.affixcraft.core.DamageTypes;
import org.WeldeTec.affixcraft.core.data.Affix;
import org.WeldeTec.affixcraft.core.data.AffixRarity;
import org.WeldeTec.affixcraft.core.data.AffixType;

public class Mythic_PlasmaShower implements AffixInterface {

    @Override
    public Affix AffixID() {
        return new Affix("plasma_shower", AffixRarity.MYTHIC, AffixType.BOW);
    }

    @Override
    public String formatTooltip(String description, int level) {
        String desc = description;
        // The tooltip chance is level * 0.5 percent, so level 40 shows 20. onTick divides the same
        // figure by 100 to get its per-tick probability.
        desc = desc.replace("{chance}", DF.format(level * 0.5));
        // The bolt count and the two colour codes use the same 100 and 200 thresholds as the
        // homing and second-bolt branches in onTick. Each line shows §7 (gray) once its tier is
        // reached and §8 (dark gray) before that.
        desc = desc.replace("{amount}", level >= 200 ? "2" : "1");
        desc = desc.replace("{1}", level >= 100 ? "§7" : "§8");
        desc = desc.replace("{2}", level >= 200 ? "§7" : "§8");
        return desc;
    }

    @Override
    public void onTick(EntityTickEvent event, Entity entity) {

        // isUsingItem is true while the bow is being drawn, so the roll happens on every tick of
        // the draw, not once on release.
        if (entity instanceof LivingEntity living && living.isUsingItem()) {
            ItemStack item = living.getUseItem();
            if (item.is(Items.BOW)) {
                // When a bow has no custom data, the empty fallback yields empty strings, so the
                // name check below simply fails.
                CompoundTag tag = item.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
                String name = tag.getString("affix");
                String rarity = tag.getString("affix_rarity");

                if (name.equals("plasma_shower") && rarity.equals("mythic")) {
                    int level = tag.getInt("affix_level");
                    // The chance is a fraction from 0 to 1. For example, level 60 gives 30 / 100 =
                    // 0.3, a 30% chance on each tick of drawing.
                    double chance = (level * 0.5) / 100;

                    if (chance >= 100 || Math.random() <= chance) {

                        // Particles, block checks and entity queries need the server level, so on
                        // the client nothing happens.
                        if (living.level() instanceof ServerLevel serverLevel) {
                            // The sound plays once per successful roll, even when two bolts
                            // follow. A null player means every nearby player hears it.
                            serverLevel.playSound(null, living.blockPosition(), SoundEvents.BEACON_POWER_SELECT, SoundSource.PLAYERS, 1.0F, 1.0F);

                            double spread = 0.35;
                            // Each repeat builds its own position, direction and hit state, so the
                            // two bolts at level 200 spread and home independently.
                            int repeats = level >= 200 ? 2 : 1;
                            for (int j = 0; j < repeats; j++) {

                                // Step a bolt forward from eye height until it hits an entity or a solid block
                                Vec3 boltPos = new Vec3(living.getX(), living.getY() + 1.6, living.getZ());
                                // Each component of the look vector is jittered by up to ±0.175
                                // (half of spread). Normalizing afterwards keeps every step
                                // exactly 0.5 blocks long.
                                Vec3 boltDir = new Vec3(living.getLookAngle().x + (Math.random() - 0.5) * spread,
                                        living.getLookAngle().y + (Math.random() - 0.5) * spread,
                                        living.getLookAngle().z + (Math.random() - 0.5) * spread).normalize();

                                boolean hit = false;
                                LivingEntity homingTarget = null;

                                // 40 steps of 0.5 blocks cap a bolt's range at 20 blocks.
                                for (int i = 0; i < 40; i++) {
                                    boltPos = boltPos.add(boltDir.scale(0.5));
                                    AABB area = AABB.ofSize(boltPos, 0.3, 0.3, 0.3);

                                    // The shooter is passed as the causing entity and there is no
                                    // direct entity, so damage is attributed to the shooter.
                                    DamageSource plasmaSource = new DamageSource(DamageTypes.getPlasma(entity.level()), null, living);

                                    // Every living entity inside the 0.3-block box takes 1 damage,
                                    // except the shooter. Several overlapping entities are all hit
                                    // in the same step.
                                    for (LivingEntity target : serverLevel.getEntitiesOfClass(LivingEntity.class, area, t -> t != living)) {
                                        target.hurt(plasmaSource, 1.0F);
                                        hit = true;
                                    }

                                    // One particle per step draws the trail, including at the
                                    // point where the bolt stops.
                                    serverLevel.sendParticles(ParticleTypes.DRAGON_BREATH, boltPos.x, boltPos.y, boltPos.z, 1, 0, 0, 0, 0.0);

                                    // The particle is sent before this check, so the impact point
                                    // stays visible. The block test uses the block that contains
                                    // the current point.
                                    if (hit || serverLevel.getBlockState(BlockPos.containing(boltPos)).isSolid()) break;

                                    // From level 100 the bolt locks onto the nearest entity after a few steps
                                    if (level >= 100 && i >= 10 && (homingTarget == null)) {
                                        // A 10-block cube centred on the bolt, reaching 5 blocks
                                        // along each axis.
                                        AABB searchBox = AABB.ofSize(boltPos, 10, 10, 10);
                                        double closestDistanceSq = Double.MAX_VALUE;

                                        // Squared distances keep the same order as real ones, so
                                        // the smallest one picks the nearest entity.
                                        for (LivingEntity potentialTarget : serverLevel.getEntitiesOfClass(LivingEntity.class, searchBox, t -> t != living)) {
                                            double distSq = potentialTarget.distanceToSqr(boltPos);
                                            if (distSq < closestDistanceSq) {
                                                closestDistanceSq = distSq;
                                                homingTarget = potentialTarget;
                                            }
                                        }

                                        if (homingTarget != null) {
                                            // The bolt aims at half the target's bounding-box
                                            // height, not at its feet.
                                            Vec3 targetCenter = homingTarget.position().add(0, homingTarget.getBbHeight() / 2.0, 0);
                                            boltDir = targetCenter.subtract(boltPos).normalize();
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
