/*
 * Builds up a stacking effect on entities wearing armor with the mythic stasis affix. On game
 * ticks divisible by 140, each matching piece can raise the effect's amplifier by one, up to a cap
 * set by that piece's level. The effect is then reapplied with a fresh 400-tick duration. Stacks
 * carry over between refreshes only through the effect's own amplifier, which is the sole state
 * this code keeps.
 */
package org.WeldeTec.affixcraft.affixes.armor;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

import org.WeldeTec.affixcraft.PotionEffects.AffixcraftEffects;
import org.WeldeTec.affixcraft.affixes.AffixInterface;
import org.WeldeTec.affixcraft.core.data.Affix;
import org.WeldeTec.affixcraft.core.data.AffixRarity;
import org.WeldeTec.affixcraft.core.data.AffixType;

public class Mythic_Stasis implements AffixInterface {
    public Affix AffixID(){
        return new Affix("stasis", AffixRarity.MYTHIC, AffixType.ARMOR);
    }
    
    private static final ResourceLocation AFFIX_ID = ResourceLocation.fromNamespaceAndPath("affixcraft", "stasis");

    @Override
    public String formatTooltip(String description, int level) {
        String desc = description;
        // Shows the stack count as 10 + level / 10 with integer division, e.g. 15 at level 55.
        // onTick subtracts 1 because amplifiers count from 0.
        desc = desc.replace("{max}", DF.format((10 + (level / 10))));
        return desc;
    }

    @Override
    public void onTick(EntityTickEvent event, Entity entity){
        if(entity instanceof LivingEntity living){
            long ticks = living.level().getGameTime();
            // -1 stands for no effect, so the first refresh with one piece yields amplifier 0,
            // which is one stack.
            int currentStacks = living.hasEffect(AffixcraftEffects.STASIS_EFFECT) ? living.getEffect(AffixcraftEffects.STASIS_EFFECT).getAmplifier() : -1;
            int stacksBonus = 0;
            boolean hasAffix = false;

            //refresh every 140 ticks, before the 400-tick effect runs out
            if (ticks % 140 == 0){
                // Game time is the level's shared clock, so every wearer in that level refreshes
                // on the same tick.
                for (ItemStack item : living.getArmorSlots()) {
                    CompoundTag tag = item.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
                    if (tag.getString("affix").equals("stasis") && tag.getString("affix_rarity").equals("mythic")) {
                        int level = tag.getInt("affix_level");
                        // Each piece checks against its own cap: with a level-50 piece the
                        // amplifier stops at 14 (15 stacks). A piece whose cap is already reached
                        // adds nothing, while a higher-level piece can still add one.
                        int maxStacks = 10 + (level / 10) - 1;

                        if(currentStacks + stacksBonus < maxStacks){
                            stacksBonus++;
                        }

                        hasAffix = true;
                    }
                }

                if(hasAffix){
                    // The effect is reapplied on every refresh even without a new stack, which
                    // tops the duration back up. When no piece matches, nothing here renews it,
                    // and it runs out after its 400 ticks. The charge sound plays only when a
                    // stack was gained.
                    living.addEffect(new MobEffectInstance(AffixcraftEffects.STASIS_EFFECT, 400, currentStacks + stacksBonus, false, false, true));
                    if(stacksBonus > 0){
                        if (living.level() instanceof ServerLevel serverLevel) {
                            serverLevel.playSound(null, living.blockPosition(), SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.PLAYERS, 1, 1);
                        }
                    }
                }
            }
        }
    }
}
