// Stand-in for Minecraft 1.21.1's net.minecraft.world.InteractionHand: not part of the mod.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND
}
