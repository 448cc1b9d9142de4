// Stand-in for the game host: an arrow in flight, with its owner and base damage; it moves by its
// motion each tick.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Entity {
    /** Whether a player may pick the arrow up once it lands. */
    public enum Pickup {
        DISALLOWED, ALLOWED, CREATIVE_ONLY
    }

    public Pickup pickup = Pickup.ALLOWED;
    private Entity owner;
    private double baseDamage = 2.0;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    public Entity getOwner() {
        return owner;
    }

    public void setOwner(Entity owner) {
        this.owner = owner;
    }

    public double getBaseDamage() {
        return baseDamage;
    }

    public void setBaseDamage(double baseDamage) {
        this.baseDamage = baseDamage;
    }

    /** Sets the motion along the direction at that speed, scattered by the inaccuracy. */
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 direction = new Vec3(x, y, z).normalize();
        double spread = 0.0075 * inaccuracy;
        direction = direction.add(level().random.nextGaussian() * spread, level().random.nextGaussian() * spread,
                level().random.nextGaussian() * spread);
        setDeltaMovement(direction.scale(velocity));
    }

    /** Places the arrow at the shooter's eyes, owned by the shooter, as a bow fires it. */
    protected void setShooter(LivingEntity shooter) {
        setOwner(shooter);
        setPos(shooter.getEyePosition(1.0f).add(0, -0.1, 0));
    }

    @Override
    public void tick() {
        super.tick();
        // The game also applies gravity, drag and collisions; here the arrow keeps its motion
        // unchanged.
        setPos(position().add(getDeltaMovement()));
    }
}
