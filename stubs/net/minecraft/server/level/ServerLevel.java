// Stand-in for Minecraft 1.21.1's net.minecraft.server.level.ServerLevel: a server-side stand-in level with chunks, data storage and ticking; not part of the mod.
package net.minecraft.server.level;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.DimensionDataStorage;

import javax.annotation.Nullable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource;
    private final DimensionDataStorage dataStorage;

    // Host: savedData is what an earlier run's data storage saved for this level (name -> tag).
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, int minBuildHeight, int height, int groundTopY,
                       Map<String, CompoundTag> savedData) {
        super(dimension, false, minBuildHeight, height, groundTopY);
        this.server = server;
        this.chunkSource = new ServerChunkCache(this);
        this.dataStorage = new DimensionDataStorage(savedData, registryAccess());
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    @Override
    public LevelChunk getChunk(int chunkX, int chunkZ) {
        return chunkSource.getChunk(chunkX, chunkZ, true);
    }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity e : getAllEntities()) {
            if (e instanceof ServerPlayer p) {
                players.add(p);
            }
        }
        return players;
    }

    @Nullable
    public Entity getEntity(UUID uuid) {
        for (Entity e : getAllEntities()) {
            if (e.getUUID().equals(uuid)) {
                return e;
            }
        }
        return null;
    }

    // Returns how many players (within 32 blocks) the burst would reach.
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                         double dx, double dy, double dz, double speed) {
        int reached = 0;
        for (ServerPlayer p : players()) {
            if (p.distanceToSqr(x, y, z) < 32.0 * 32.0) {
                reached++;
            }
        }
        return reached;
    }

    // One level tick: game time goes up, then each live entity ticks, then removed entities are dropped.
    public void tick(BooleanSupplier hasTimeLeft) {
        gameTime++;
        for (Entity e : getAllEntities()) {
            if (!e.isRemoved()) {
                e.checkDespawn();
            }
            if (!e.isRemoved()) {
                e.tickCount++;
                e.tick();
            }
        }
        dropRemovedEntities();
    }
}
