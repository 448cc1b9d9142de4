// Stand-in for the game host: anything that lives in a level, with its position, motion and data.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.util.INBTSerializable;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public abstract class Entity {
    private final EntityType<?> type;
    private Level level;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private boolean removed;
    private boolean sprinting;
    private boolean shiftKeyDown;
    private int remainingFireTicks;
    private UUID uuid = UUID.randomUUID();
    private CompoundTag persistentData = new CompoundTag();
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    public int tickCount;
    public int invulnerableTime;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public RegistryAccess registryAccess() {
        return level.registryAccess();
    }

    public DamageSources damageSources() {
        return level.damageSources();
    }

    public UUID getUUID() {
        return uuid;
    }

    public Component getName() {
        return Component.literal(type.getName());
    }

    /** One tick of the entity's own: counts its timers down (the level counts its age). */
    public void tick() {
        if (invulnerableTime > 0) invulnerableTime--;
        if (remainingFireTicks > 0) remainingFireTicks--;
    }

    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved() {
        removed = true;
    }

    public void unsetRemoved() {
        removed = false;
    }

    /** Takes the entity out of its level. */
    public void discard() {
        if (level != null) level.removeEntity(this);
        else removed = true;
    }

    public double getX() {
        return position.x();
    }

    public double getY() {
        return position.y();
    }

    public double getZ() {
        return position.z();
    }

    public Vec3 position() {
        return position;
    }

    /**
     * Ignores partialTicks; Minecraft interpolates from the last tick's position.
     */
    public Vec3 getPosition(float partialTicks) {
        return position;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public void setPos(Vec3 position) {
        this.position = position;
    }

    public void teleportTo(double x, double y, double z) {
        setPos(x, y, z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        deltaMovement = new Vec3(x, y, z);
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getBbWidth() {
        return type.getWidth();
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    public AABB getBoundingBox() {
        double half = getBbWidth() / 2.0;
        return new AABB(getX() - half, getY(), getZ() - half, getX() + half, getY() + getBbHeight(), getZ() + half);
    }

    /**
     * Ignores partialTicks and always uses 0.85 of the height; Minecraft interpolates and uses the
     * type's eye height.
     */
    public Vec3 getEyePosition(float partialTicks) {
        return position.add(0, getBbHeight() * 0.85, 0);
    }

    /** The level unit vector the entity looks along: yaw 0 faces +z, yaw 90 faces -x. */
    public Vec3 getViewVector(float partialTicks) {
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw), 0, Math.cos(yaw));
    }

    public Vec3 getLookAngle() {
        return getViewVector(1.0f);
    }

    public double distanceToSqr(Entity other) {
        return position.distanceToSqr(other.position);
    }

    public double distanceToSqr(Vec3 point) {
        return position.distanceToSqr(point);
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public int getRemainingFireTicks() {
        return remainingFireTicks;
    }

    public void setRemainingFireTicks(int ticks) {
        remainingFireTicks = ticks;
    }

    /** Data kept with the entity and saved with it. */
    public CompoundTag getPersistentData() {
        return persistentData;
    }

    /** The entity's attachment of that type, made from its default on first use. */
    @SuppressWarnings("unchecked")
    public <T> T getData(Supplier<AttachmentType<T>> type) {
        AttachmentType<T> attachment = type.get();
        return (T) attachments.computeIfAbsent(attachment, a -> attachment.createDefault());
    }

    public <T> void setData(Supplier<AttachmentType<T>> type, T value) {
        attachments.put(type.get(), value);
    }

    /** Saves the entity's data, persistent data and serializable attachments into the tag. */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.put("NeoForgeData", persistentData.copy());
        CompoundTag saved = new CompoundTag();
        attachments.forEach((attachment, value) -> {
            if (value instanceof INBTSerializable<?> serializable) {
                ResourceLocation id = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(attachment);
                saved.put(id.toString(), (CompoundTag) serializable.serializeNBT(registryAccess()));
            }
        });
        tag.put("neoforge:attachments", saved);
        return tag;
    }

    /** Reads back what saveWithoutId wrote. */
    @SuppressWarnings("unchecked")
    public void load(CompoundTag tag) {
        persistentData = tag.getCompound("NeoForgeData").copy();
        CompoundTag saved = tag.getCompound("neoforge:attachments");
        for (var holder : NeoForgeRegistries.ATTACHMENT_TYPES.holders()) {
            String id = holder.key().location().toString();
            if (!saved.contains(id)) continue;
            Object value = holder.value().createDefault();
            ((INBTSerializable<CompoundTag>) value).deserializeNBT(registryAccess(), saved.getCompound(id));
            attachments.put(holder.value(), value);
        }
    }
}
