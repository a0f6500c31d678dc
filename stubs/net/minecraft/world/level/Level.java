// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.Level: flat terrain plus sparse block storage, entities, sounds; not part of the mod.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

import javax.annotation.Nullable;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = dimensionKey("overworld");
    public static final ResourceKey<Level> NETHER = dimensionKey("the_nether");

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();

    private final ResourceKey<Level> dimension;
    private final int minBuildHeight;
    private final int height;
    private final int groundTopY;
    private final Map<Long, LevelChunkSection> sections = new HashMap<>();
    private final Map<Heightmap.Types, Map<Long, Integer>> heights = new EnumMap<>(Heightmap.Types.class);
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final List<PlayedSound> playedSounds = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();
    private RegistryAccess registryAccess;
    protected long gameTime;
    private Difficulty difficulty = Difficulty.NORMAL;

    // Flat terrain: y in [minBuildHeight, groundTopY] is stone, above is air, until setBlock changes it.
    protected Level(ResourceKey<Level> dimension, boolean isClientSide, int minBuildHeight, int height, int groundTopY) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
        this.minBuildHeight = minBuildHeight;
        this.height = height;
        this.groundTopY = groundTopY;
    }

    private static ResourceKey<Level> dimensionKey(String path) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(path));
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public long getGameTime() {
        return gameTime;
    }

    public RandomSource getRandom() {
        return random;
    }

    @Nullable
    public MinecraftServer getServer() {
        return null;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }

    /**
     * Regional difficulty here follows the base difficulty alone; Minecraft also weighs the time
     * of day, the moon phase and how long the chunk has been inhabited.
     */
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        return new DifficultyInstance(difficulty);
    }

    // Host: sets what getDifficulty returns.
    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    public RegistryAccess registryAccess() {
        if (registryAccess == null) {
            registryAccess = RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
        }
        return registryAccess;
    }

    // ---- heights ----

    public int getMinBuildHeight() {
        return minBuildHeight;
    }

    public int getMaxBuildHeight() {
        return minBuildHeight + height;
    }

    public int getMinSection() {
        return minBuildHeight >> 4;
    }

    public int getMaxSection() {
        return ((getMaxBuildHeight() - 1) >> 4) + 1;
    }

    public boolean isOutsideBuildHeight(int y) {
        return y < minBuildHeight || y >= getMaxBuildHeight();
    }

    // ---- blocks ----

    private static long sectionKey(int sx, int sy, int sz) {
        return ((long) sx & 0x3FFFFF) << 42 | ((long) sz & 0x3FFFFF) << 20 | (sy & 0xFFFFF);
    }

    private BlockState terrainAt(int y) {
        return y >= minBuildHeight && y <= groundTopY ? Blocks.STONE.defaultBlockState() : Blocks.AIR.defaultBlockState();
    }

    public BlockState getBlockState(BlockPos pos) {
        int y = pos.getY();
        if (isOutsideBuildHeight(y)) {
            return Blocks.AIR.defaultBlockState();
        }
        LevelChunkSection section = sections.get(sectionKey(pos.getX() >> 4, y >> 4, pos.getZ() >> 4));
        return section == null ? terrainAt(y) : section.getBlockState(pos.getX() & 15, y & 15, pos.getZ() & 15);
    }

    /**
     * The flags are ignored: no neighbour updates, block callbacks or client sync happen here,
     * unlike Minecraft, where the flags choose which of those run.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        int x = pos.getX(), y = pos.getY(), z = pos.getZ();
        if (isOutsideBuildHeight(y)) {
            return false;
        }
        int baseY = (y >> 4) << 4;
        LevelChunkSection section = sections.computeIfAbsent(sectionKey(x >> 4, y >> 4, z >> 4),
                k -> new LevelChunkSection(ly -> terrainAt(baseY + ly)));
        BlockState old = section.setBlockState(x & 15, y & 15, z & 15, state);
        if (old == state) {
            return false;
        }
        updateHeights(x, y, z, state);
        Block block = state.getBlock();
        if (old.getBlock() != block) {
            blockEntities.remove(pos);
        }
        if (block instanceof EntityBlock entityBlock && !blockEntities.containsKey(pos)) {
            BlockEntity be = entityBlock.newBlockEntity(pos, state);
            if (be != null) {
                be.setLevel(this);
                blockEntities.put(pos, be);
            }
        }
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    // Host: whether the 16^3 section at these section coordinates holds only air.
    public boolean isSectionEmpty(int sectionX, int sectionY, int sectionZ) {
        LevelChunkSection section = sections.get(sectionKey(sectionX, sectionY, sectionZ));
        if (section != null) {
            return section.hasOnlyAir();
        }
        int bottom = Math.max(sectionY << 4, minBuildHeight);
        int top = Math.min((sectionY << 4) + 15, groundTopY);
        return bottom > top;
    }

    /**
     * Each call builds a new LevelChunk object, whereas Minecraft hands back the same loaded chunk
     * for the same position.
     */
    public LevelChunk getChunk(int chunkX, int chunkZ) {
        return new LevelChunk(this, new ChunkPos(chunkX, chunkZ));
    }

    public LevelChunk getChunkAt(BlockPos pos) {
        return getChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    // ---- heightmaps ----

    // Column heights are cached per type, keyed by (x, z) packed as ChunkPos packs chunk coordinates.
    // One above the highest block of the kind in the column; the minimum build height for an empty column.
    public int getHeight(Heightmap.Types type, int x, int z) {
        return heights.computeIfAbsent(type, t -> new HashMap<>())
                .computeIfAbsent(ChunkPos.asLong(x, z), k -> scanDown(type, x, getMaxBuildHeight() - 1, z));
    }

    private int scanDown(Heightmap.Types type, int x, int fromY, int z) {
        for (int y = fromY; y >= minBuildHeight; y--) {
            if (type.isOpaque().test(getBlockState(new BlockPos(x, y, z)))) {
                return y + 1;
            }
        }
        return minBuildHeight;
    }

    private void updateHeights(int x, int y, int z, BlockState state) {
        long key = ChunkPos.asLong(x, z);
        heights.forEach((type, columns) -> {
            Integer h = columns.get(key);
            if (h == null) {
                return;
            }
            if (type.isOpaque().test(state)) {
                if (y + 1 > h) {
                    columns.put(key, y + 1);
                }
            } else if (y + 1 == h) {
                columns.put(key, scanDown(type, x, y - 1, z));
            }
        });
    }

    // ---- entities ----

    public boolean addFreshEntity(Entity entity) {
        EntityJoinLevelEvent event = new EntityJoinLevelEvent(entity, this);
        NeoForge.EVENT_BUS.post(event);
        if (event.isCanceled()) {
            return false;
        }
        // Entries are keyed by entity id, so a second entity with the same id replaces the first;
        // Minecraft instead refuses an entity whose UUID is already in the level and returns
        // false.
        entities.put(entity.getId(), entity);
        return true;
    }

    // Host: takes the entity out of this level's list without removing it (it is moving to another level).
    public void removeFromLevel(Entity entity) {
        entities.remove(entity.getId());
    }

    // Host: drops entities that were removed (discarded or killed).
    protected void dropRemovedEntities() {
        entities.values().removeIf(Entity::isRemoved);
    }

    // Host (real name on ServerLevel): the live entities in this level, in the order they were added.
    public Iterable<Entity> getAllEntities() {
        List<Entity> live = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (!e.isRemoved()) {
                live.add(e);
            }
        }
        return live;
    }

    @Nullable
    public Entity getEntity(int id) {
        Entity e = entities.get(id);
        return e == null || e.isRemoved() ? null : e;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (!e.isRemoved() && type.isInstance(e) && e.getBoundingBox().intersects(box)) {
                T t = type.cast(e);
                if (filter.test(t)) {
                    found.add(t);
                }
            }
        }
        return found;
    }

    public List<? extends Player> players() {
        List<Player> players = new ArrayList<>();
        for (Entity e : getAllEntities()) {
            if (e instanceof Player p) {
                players.add(p);
            }
        }
        return players;
    }

    // The nearest non-spectator player within maxDistance (any distance when negative), or null.
    @Nullable
    public Player getNearestPlayer(Entity from, double maxDistance) {
        Player nearest = null;
        double best = -1.0;
        for (Player p : players()) {
            if (p.isSpectator()) {
                continue;
            }
            double d = p.distanceToSqr(from.getX(), from.getY(), from.getZ());
            if ((maxDistance < 0.0 || d < maxDistance * maxDistance) && (best < 0.0 || d < best)) {
                best = d;
                nearest = p;
            }
        }
        return nearest;
    }

    public Explosion explode(@Nullable Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(this, source, x, y, z, radius, interaction);
        explosion.explode();
        return explosion;
    }

    // ---- sounds ----

    public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playedSounds.add(new PlayedSound(x, y, z, sound, source, volume, pitch));
    }

    /**
     * Recorded here even on the server side, where Minecraft's base Level does nothing;
     * distanceDelay is ignored.
     */
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        playedSounds.add(new PlayedSound(x, y, z, sound, source, volume, pitch));
    }

    // Host: every sound played in this level so far.
    public List<PlayedSound> getPlayedSounds() {
        return playedSounds;
    }

    public record PlayedSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /**
     * Minecraft has further modes that can break blocks; with only NONE here, no explosion does.
     */
    public enum ExplosionInteraction {
        NONE
    }
}
