// Stand-in for the game host: a biome; the stand-in keeps no climate, only its key and tags.
package net.minecraft.world.level.biome;

public class Biome {
}
