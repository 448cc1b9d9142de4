// Stand-in for the game host: why an entity is made.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    EVENT
}
