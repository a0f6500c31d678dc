// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.chunk.LevelChunkSection: a 16x16x16 block array with a non-air count; not part of the mod.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.block.state.BlockState;

public class LevelChunkSection {
    private final BlockState[] states = new BlockState[4096];
    private int nonEmptyBlockCount;

    // Host: every cell starts as the given state (the level's terrain for this section's rows).
    public LevelChunkSection(java.util.function.IntFunction<BlockState> initialByLocalY) {
        for (int y = 0; y < 16; y++) {
            BlockState state = initialByLocalY.apply(y);
            for (int i = 0; i < 256; i++) {
                states[(y << 8) | i] = state;
            }
            if (!state.isAir()) {
                nonEmptyBlockCount += 256;
            }
        }
    }

    public BlockState getBlockState(int x, int y, int z) {
        return states[(y << 8) | (z << 4) | x];
    }

    // Returns the previous state.
    public BlockState setBlockState(int x, int y, int z, BlockState state) {
        int i = (y << 8) | (z << 4) | x;
        BlockState old = states[i];
        states[i] = state;
        if (!old.isAir()) {
            nonEmptyBlockCount--;
        }
        if (!state.isAir()) {
            nonEmptyBlockCount++;
        }
        return old;
    }

    public boolean hasOnlyAir() {
        return nonEmptyBlockCount == 0;
    }
}
