// Stand-in for the game host: what a player may do, such as fly.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean mayfly;
    public boolean flying;
    public boolean instabuild;
}
