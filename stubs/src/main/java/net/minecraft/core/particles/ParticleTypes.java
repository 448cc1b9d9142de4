// Stand-in for the game host: the particles the code sends.
package net.minecraft.core.particles;

/**
 * Only names, not the game's registered particle types.
 */
public class ParticleTypes {
    public static final ParticleOptions DRAGON_BREATH = new ParticleOptions("dragon_breath");
    public static final ParticleOptions END_ROD = new ParticleOptions("end_rod");
    public static final ParticleOptions SOUL = new ParticleOptions("soul");
    public static final ParticleOptions SQUID_INK = new ParticleOptions("squid_ink");
    public static final ParticleOptions SWEEP_ATTACK = new ParticleOptions("sweep_attack");
}
