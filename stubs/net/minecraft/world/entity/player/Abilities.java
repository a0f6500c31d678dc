// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.player.Abilities: the player's ability flags; not part of the mod.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean invulnerable;
    public boolean mayfly;
    public boolean instabuild;
    public boolean mayBuild = true;
}
