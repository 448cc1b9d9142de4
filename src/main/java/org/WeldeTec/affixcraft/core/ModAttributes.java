/*
 * Registers a custom defense attribute. It also provides a helper that keeps one identified
 * modifier on an entity's attribute matched to a wanted amount, so callers that run every tick can
 * reapply bonuses without duplicates piling up.
 */
package org.WeldeTec.affixcraft.core;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModAttributes {
    /**
     * Adds, replaces or removes the modifier named by id. With amount 0 any existing modifier is
     * dropped. An unchanged amount leaves the instance untouched, because only the amount is
     * compared, not the operation.
     */
    public static void updateAttribute(
            LivingEntity entity,
            Holder<Attribute> attribute,
            ResourceLocation id,
            double amount,
            AttributeModifier.Operation operation) {

        AttributeInstance instance = entity.getAttribute(attribute);
        if (instance == null) return;

        // Entities whose attribute map lacks this attribute are skipped, so callers can pass any
        // living entity.
        if (!entity.getAttributes().hasAttribute(attribute)) return;

        AttributeModifier current = instance.getModifier(id);

        if (amount == 0) {
            if (current != null) {
                instance.removeModifier(id);
            }
        } else if (current == null || current.amount() != amount) {
            // The old modifier is removed first because adding a modifier whose id is already on
            // the instance throws.
            instance.removeModifier(id);
            instance.addPermanentModifier(new AttributeModifier(id, amount, operation));
        }
    }

    public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(BuiltInRegistries.ATTRIBUTE, "affixcraft");

    /**
     * Defaults to 0 and accepts any finite double, including negative values.
     */
    public static final Holder<Attribute> DEFENSE = ATTRIBUTES.register("defense",
            () -> new RangedAttribute(
                    "attributes.affixcraft.defense",
                    0.0,
                    -Double.MAX_VALUE,
                    Double.MAX_VALUE
            )
    );
}
