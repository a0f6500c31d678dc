// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.chunk.LevelChunk: a view of one chunk column of a stand-in level; not part of the mod.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class LevelChunk {
    private final Level level;
    private final ChunkPos pos;

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
    }

    // sectionY is a section coordinate (worldY >> 4).
    public boolean isSectionEmpty(int sectionY) {
        return level.isSectionEmpty(pos.x, sectionY, pos.z);
    }
}
