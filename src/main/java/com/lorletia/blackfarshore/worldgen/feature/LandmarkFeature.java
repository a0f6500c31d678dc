/*
 * Builds one of four landmark shapes next to the placement origin, picking the shape from the
 * config's kind and taking its blocks from the config's primary and accent states. place hands off
 * to a shape method, and each shape method is built from the same small helpers: between for
 * inclusive random sizes, surfaceY for ground height, and fillLayer and put for writing blocks.
 * Obelisks, arches and spikes stand on heightmap ground, while the crater is dug down from the
 * origin's own Y. No state is kept between calls; all randomness comes from the context's
 * RandomSource.
 */
package com.lorletia.blackfarshore.worldgen.feature;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;

/**
 * Landmark structures: obelisk clusters, arches, craters and spike fields. The config's kind picks
 * the shape, its block states the materials.
 */
public class LandmarkFeature extends Feature<LandmarkFeatureConfig> {

    /** Largest crater radius and largest offset used for surface lookups around the origin. */
    private static final int MAX_RADIUS = 15;

    public LandmarkFeature(Codec<LandmarkFeatureConfig> codec) {
        super(codec);
    }

    /**
     * Reports success for every kind, even when placeCrater returns without placing anything
     * because its radius came out below 1.
     */
    @Override
    public boolean place(FeaturePlaceContext<LandmarkFeatureConfig> context) {
        WorldGenLevel level = context.level();
        BlockPos origin = context.origin();
        RandomSource random = context.random();
        LandmarkFeatureConfig config = context.config();

        switch (config.kind()) {
            case OBELISK -> placeObelisk(level, origin, random, config);
            case ARCH -> placeArch(level, origin, random, config);
            case CRATER -> placeCrater(level, origin, random, config);
            case SPIKE -> placeSpike(level, origin, random, config);
        }
        return true;
    }

    /** Three to five obelisks with a wide base and an accent tip. */
    private void placeObelisk(WorldGenLevel level, BlockPos origin, RandomSource random,
                              LandmarkFeatureConfig config) {
        int count = between(random, 3, 5);
        for (int i = 0; i < count; i++) {
            // Offsets of ±12 stay inside MAX_RADIUS, so surfaceY reads the obelisk's own column
            // without clamping.
            int dx = between(random, -12, 12);
            int dz = between(random, -12, 12);
            int x = origin.getX() + dx;
            int z = origin.getZ() + dz;
            int baseY = surfaceY(level, origin, dx, dz);
            int height = between(random, config.minSize(), config.maxSize());

            for (int y = 0; y < height; y++) {
                BlockPos pos = new BlockPos(x, baseY + y, z);
                // The tip test runs before the base test, so the top two layers are always single
                // accent blocks. With height 3, y=0 is the 3x3 base and y=1..2 are tip; with
                // height 2 or less the whole obelisk is tip.
                boolean tip = y >= height - 2;
                BlockState state = tip ? config.accent() : config.primary();
                if (tip) {
                    put(level, pos, state);
                } else if (y < 2) {
                    // The 3x3 footprint covers x-1..x+1, so the 2x2 shaft above (x..x+1) sits
                    // flush with its +x and +z edges.
                    fillLayer(level, x - 1, pos.getY(), z - 1, 3, state);
                } else {
                    fillLayer(level, x, pos.getY(), z, 2, state);
                }
            }
        }
    }

    /** Two legs joined by a curved brow, which may break off partway across. */
    private void placeArch(WorldGenLevel level, BlockPos origin, RandomSource random,
                           LandmarkFeatureConfig config) {
        int span = between(random, config.minSize(), config.maxSize());
        // For span 10: half=5, the left leg covers x-5..x-4 and the right leg (rightX = x+4)
        // covers x+4..x+5.
        int half = span / 2;
        int z = origin.getZ();
        int leftX = origin.getX() - half;
        int rightX = origin.getX() + half - 1;
        // Each leg reads its own ground height, so on a slope the two legs start at different Y.
        int leftBase = surfaceY(level, origin, -half, 0);
        int rightBase = surfaceY(level, origin, half - 1, 0);

        // For span 10, round(6.2)=6; spans below 10 are lifted to the minimum of 6.
        int legHeight = Math.max(6, Math.round(span * 0.62f));
        // Both legs are filled up to the same top from the higher base, so the leg on lower ground
        // comes out taller.
        int top = Math.max(leftBase, rightBase) + legHeight;

        for (int y = leftBase; y <= top; y++) {
            fillLayer(level, leftX, y, z, 2, config.primary());
        }
        for (int y = rightBase; y <= top; y++) {
            fillLayer(level, rightX, y, z, 2, config.primary());
        }

        boolean broken = random.nextFloat() < config.brokenChance();
        int rise = Math.max(2, Math.round(span * 0.25f));
        // A broken brow stops at a random column between a third and two thirds of the span; a
        // whole one runs to the last column, span-1.
        int last = broken ? between(random, Math.max(1, span / 3), Math.max(2, span * 2 / 3)) : span - 1;

        for (int i = 0; i <= last; i++) {
            // t runs from 0 to 1 across the span and arc = 1-(2t-1)² is 0 at both ends and 1 in
            // the middle. For span 10 and rise 3: i=0 gives top, and i=4 gives t≈0.444, arc≈0.988,
            // so y = top+3.
            float t = (float) i / (span - 1);
            float arc = 1f - (2f * t - 1f) * (2f * t - 1f);
            int y = top + Math.round(arc * rise);
            // Only the last three columns of a broken brow can drop out, each with a 30% chance,
            // which leaves the break ragged.
            if (broken && i >= last - 2 && random.nextFloat() < 0.3f) {
                continue;
            }
            // Each column is 2 blocks wide and starts one block to the right of the previous
            // column, so neighbouring columns overlap; the accent layer sits one block above the
            // primary layer.
            fillLayer(level, leftX + i, y, z, 2, config.primary());
            fillLayer(level, leftX + i, y + 1, z, 2, config.accent());
        }
    }

    /** A bowl dug below the origin, with occasional iron blocks near its center and an accent rim. */
    private void placeCrater(WorldGenLevel level, BlockPos origin, RandomSource random,
                             LandmarkFeatureConfig config) {
        int diameter = between(random, config.minSize(), config.maxSize());
        // Capping at MAX_RADIUS keeps the bowl within 15 blocks of the origin. A diameter of 1
        // gives radius 0, and the method returns here.
        int radius = Math.min(diameter / 2, MAX_RADIUS);
        if (radius < 1) {
            return;
        }

        // The rim height is the origin's Y and not a heightmap lookup, so the bowl is cut relative
        // to wherever the origin already is.
        int rimY = origin.getY();
        int maxDepth = Math.max(3, Math.round(radius * 0.45f));

        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                double dist = Math.sqrt(dx * dx + dz * dz);
                if (dist > radius) {
                    continue;
                }
                int x = origin.getX() + dx;
                int z = origin.getZ() + dz;
                float t = 1f - (float) dist / radius;
                // Depth falls off with the square of the distance. For radius 10, maxDepth =
                // max(3, round(4.5)) = 5: the centre gets depth 5, and at dist 5 t=0.5 gives
                // round(1.25) = 1.
                int depth = Math.max(1, Math.round(maxDepth * t * t));
                int floorY = rimY - depth;

                // Clears only the blocks strictly between the floor and the rim. Where depth is 1
                // the loop is empty and only the floor block changes.
                for (int y = floorY + 1; y <= rimY - 1; y++) {
                    put(level, new BlockPos(x, y, z), Blocks.AIR.defaultBlockState());
                }
                put(level, new BlockPos(x, floorY, z), craterFloor(random, config, dist, radius));
                // Only the outer band past 86% of the radius gets accent blocks at rim height;
                // inside that band the rim-level blocks are left alone.
                if (dist > radius * 0.86f) {
                    put(level, new BlockPos(x, rimY, z), config.accent());
                }
            }
        }
    }

    /** Four to eight spikes with a thick base and an accent tip, some cut short. */
    private void placeSpike(WorldGenLevel level, BlockPos origin, RandomSource random,
                            LandmarkFeatureConfig config) {
        int count = between(random, 4, 8);
        for (int i = 0; i < count; i++) {
            int dx = between(random, -8, 8);
            int dz = between(random, -8, 8);
            int x = origin.getX() + dx;
            int z = origin.getZ() + dz;
            int baseY = surfaceY(level, origin, dx, dz);
            int height = between(random, config.minSize(), config.maxSize());
            // A broken spike keeps half its height, but never less than 3 blocks.
            if (random.nextFloat() < config.brokenChance()) {
                height = Math.max(3, height / 2);
            }

            for (int y = 0; y < height; y++) {
                int by = baseY + y;
                // The lower quarter is a 3x3 block and the rest is one block wide. With height 8,
                // y=0..1 are 3x3 and y=2..7 are single blocks, with accent at y=7.
                int size = y / (float) height < 0.25f ? 3 : 1;
                BlockState state = y == height - 1 ? config.accent() : config.primary();
                if (size == 3) {
                    fillLayer(level, x, by, z, 3, state);
                } else {
                    put(level, new BlockPos(x, by, z), state);
                }
            }
        }
    }

    private static BlockState craterFloor(RandomSource random, LandmarkFeatureConfig config,
                                          double dist, int radius) {
        // Floor bands by distance: within 35% of the radius each block has an 8% chance of iron,
        // primary fills out to 55%, and accent lies beyond that.
        if (dist <= radius * 0.35 && random.nextFloat() < 0.08f) {
            return Blocks.IRON_BLOCK.defaultBlockState();
        }
        return dist <= radius * 0.55 ? config.primary() : config.accent();
    }

    /**
     * Fills a size×size square at one Y, running from (x,z) towards +x and +z, so it is not
     * centred on x,z.
     */
    private static void fillLayer(WorldGenLevel level, int x, int y, int z, int size, BlockState state) {
        for (int ox = 0; ox < size; ox++) {
            for (int oz = 0; oz < size; oz++) {
                put(level, new BlockPos(x + ox, y, z + oz), state);
            }
        }
    }

    /** Surface Y at an offset column, with the offset clamped to MAX_RADIUS. */
    private static int surfaceY(WorldGenLevel level, BlockPos origin, int dx, int dz) {
        // Because offsets are clamped, an arch with half above 15 reads each leg's ground from a
        // column up to 15 blocks from the origin, not from the leg's own column.
        return level.getHeight(Heightmap.Types.WORLD_SURFACE_WG,
                origin.getX() + clamp(dx), origin.getZ() + clamp(dz));
    }

    private static int clamp(int delta) {
        return Math.max(-MAX_RADIUS, Math.min(MAX_RADIUS, delta));
    }

    private static int between(RandomSource random, int min, int max) {
        // Both bounds are inclusive; when max is not above min, min is returned without drawing
        // from random.
        return min >= max ? min : min + random.nextInt(max - min + 1);
    }

    /** Flag 2: notify clients without updating neighbors. */
    private static void put(WorldGenLevel level, BlockPos pos, BlockState state) {
        level.setBlock(pos, state, 2);
    }
}
