// Stand-in for Minecraft 1.21.1's net.minecraft.server.level.ServerChunkCache: loaded-chunk set and region tickets; not part of the mod.
package net.minecraft.server.level;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

import javax.annotation.Nullable;
import java.util.HashMap;
import java.util.Map;

public class ServerChunkCache {
    private final ServerLevel level;
    private final Map<Long, LevelChunk> loaded = new HashMap<>();

    public ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    // A region ticket loads every chunk within `distance` (Chebyshev) of its centre. Chunks stay loaded after removal.
    public <T> void addRegionTicket(TicketType<T> type, ChunkPos pos, int distance, T value) {
        for (int x = pos.x - distance; x <= pos.x + distance; x++) {
            for (int z = pos.z - distance; z <= pos.z + distance; z++) {
                getChunk(x, z, true);
            }
        }
    }

    // Chunks of the stand-in never unload, so a ticket going away changes nothing.
    public <T> void removeRegionTicket(TicketType<T> type, ChunkPos pos, int distance, T value) {
    }

    @Nullable
    public LevelChunk getChunkNow(int chunkX, int chunkZ) {
        return loaded.get(ChunkPos.asLong(chunkX, chunkZ));
    }

    @Nullable
    public LevelChunk getChunk(int chunkX, int chunkZ, boolean load) {
        long key = ChunkPos.asLong(chunkX, chunkZ);
        return load ? loaded.computeIfAbsent(key, k -> new LevelChunk(level, new ChunkPos(chunkX, chunkZ))) : loaded.get(key);
    }
}
