// Stand-in for Minecraft 1.21.1's net.minecraft.server.level.ServerChunkCache: loaded-chunk set and region tickets; not part of the mod.
package net.minecraft.server.level;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

import javax.annotation.Nullable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServerChunkCache {
    private final ServerLevel level;
    private final Map<Long, LevelChunk> loaded = new HashMap<>();
    private final List<Ticket<?>> tickets = new ArrayList<>();

    public ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    // A region ticket loads every chunk within `distance` (Chebyshev) of its centre. Chunks stay loaded after removal.
    public <T> void addRegionTicket(TicketType<T> type, ChunkPos pos, int distance, T value) {
        tickets.add(new Ticket<>(type, pos, distance, value));
        for (int x = pos.x - distance; x <= pos.x + distance; x++) {
            for (int z = pos.z - distance; z <= pos.z + distance; z++) {
                getChunk(x, z, true);
            }
        }
    }

    public <T> void removeRegionTicket(TicketType<T> type, ChunkPos pos, int distance, T value) {
        tickets.remove(new Ticket<>(type, pos, distance, value));
    }

    // Host: the tickets currently held.
    public List<Ticket<?>> getTickets() {
        return List.copyOf(tickets);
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

    public record Ticket<T>(TicketType<T> type, ChunkPos pos, int distance, T value) {
    }
}
