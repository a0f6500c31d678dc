// Stand-in for Minecraft 1.21.1's net.minecraft.world.Difficulty: not part of the mod.
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL,
    NORMAL,
    HARD
}
