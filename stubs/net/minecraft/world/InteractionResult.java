// Stand-in for Minecraft 1.21.1's net.minecraft.world.InteractionResult: not part of the mod.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    CONSUME,
    PASS
}
