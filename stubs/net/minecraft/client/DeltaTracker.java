// Stand-in for Minecraft 1.21.1's net.minecraft.client.DeltaTracker: the frame's partial tick; not part of the mod.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ONE = runsNormally -> 1.0F;

    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
