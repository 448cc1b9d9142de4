// Stand-in for the game host: a particle kind, only named.
package net.minecraft.core.particles;

public record ParticleOptions(String name) {
}
