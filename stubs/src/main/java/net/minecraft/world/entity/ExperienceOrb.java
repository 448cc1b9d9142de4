// Stand-in for the game host: an orb of experience in the world.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ExperienceOrb extends Entity {
    private final int value;

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        super(EntityType.EXPERIENCE_ORB, level);
        setPos(x, y, z);
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** Drops the amount of experience at the position, as one orb. */
    public static void award(ServerLevel level, Vec3 position, int amount) {
        // The game splits amounts into several orbs.
        if (amount > 0) level.addFreshEntity(new ExperienceOrb(level, position.x(), position.y(), position.z(), amount));
    }
}
