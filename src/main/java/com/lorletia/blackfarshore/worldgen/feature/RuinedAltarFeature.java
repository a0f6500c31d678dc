/*
 * Builds a small ruined altar on the heightmap surface at the origin's column, in four passes that
 * share one base Y: a gapped slab, a gapped step layer above it, corner pillars, and a sign on top
 * of the centre step. Random gaps and pillar heights come from the context's RandomSource. The
 * sign's text comes from the config's lines, written either directly or through NBT, depending on
 * whether the block entity is attached to a level yet.
 */
package com.lorletia.blackfarshore.worldgen.feature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;

/**
 * A small, partly collapsed altar: a base slab with gaps, a raised step, corner pillars and a
 * glowing sign carrying the configured lines.
 */
public class RuinedAltarFeature extends Feature<RuinedAltarFeatureConfig> {

    /**
     * The base is a 5x5 square, and the pillars stand on its four corners at this distance from
     * the centre.
     */
    private static final int BASE_RADIUS = 2;
    /**
     * The step layer is the 3x3 square centred on the altar.
     */
    private static final int STEP_RADIUS = 1;

    public RuinedAltarFeature(Codec<RuinedAltarFeatureConfig> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<RuinedAltarFeatureConfig> context) {
        WorldGenLevel level = context.level();
        BlockPos origin = context.origin();
        RandomSource random = context.random();
        RuinedAltarFeatureConfig config = context.config();

        int centerX = origin.getX();
        int centerZ = origin.getZ();
        // Every part is placed relative to this single surface Y taken at the centre column, so
        // ground at the edges may sit above or below the slab.
        int baseY = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, centerX, centerZ);

        placeBase(level, random, config, centerX, baseY, centerZ);
        placeSteps(level, random, config, centerX, baseY, centerZ);
        placePillars(level, random, config, centerX, baseY, centerZ);
        // Two above the base puts the sign directly on the centre step, which placeSteps always
        // keeps.
        placeSign(level, config, new BlockPos(centerX, baseY + 2, centerZ));

        return true;
    }

    private void placeBase(WorldGenLevel level, RandomSource random, RuinedAltarFeatureConfig config,
                           int centerX, int baseY, int centerZ) {
        BlockState base = config.base();
        for (int dx = -BASE_RADIUS; dx <= BASE_RADIUS; dx++) {
            for (int dz = -BASE_RADIUS; dz <= BASE_RADIUS; dz++) {
                boolean center = dx == 0 && dz == 0;
                // The centre block is always kept; each other block is left out with a 20% chance.
                if (!center && random.nextFloat() < 0.20f) {
                    continue;
                }
                put(level, new BlockPos(centerX + dx, baseY, centerZ + dz), base);
            }
        }
    }

    private void placeSteps(WorldGenLevel level, RandomSource random, RuinedAltarFeatureConfig config,
                            int centerX, int baseY, int centerZ) {
        BlockState accent = config.accent();
        for (int dx = -STEP_RADIUS; dx <= STEP_RADIUS; dx++) {
            for (int dz = -STEP_RADIUS; dz <= STEP_RADIUS; dz++) {
                boolean center = dx == 0 && dz == 0;
                // As with the base, the centre always stays, so the sign above it has a step
                // beneath; each other step is dropped with a 15% chance.
                if (!center && random.nextFloat() < 0.15f) {
                    continue;
                }
                put(level, new BlockPos(centerX + dx, baseY + 1, centerZ + dz), accent);
            }
        }
    }

    private void placePillars(WorldGenLevel level, RandomSource random, RuinedAltarFeatureConfig config,
                              int centerX, int baseY, int centerZ) {
        BlockState base = config.base();
        int reach = BASE_RADIUS;
        // Stepping by reach*2 visits only -2 and +2, so the loops cover exactly the four corners.
        for (int dx = -reach; dx <= reach; dx += reach * 2) {
            for (int dz = -reach; dz <= reach; dz += reach * 2) {
                // Height is 1 with probability 1/2 + 1/2·1/3 = 2/3, and 2 or 3 with 1/6 each.
                int height = random.nextFloat() < 0.5f ? 1 : 1 + random.nextInt(3);
                for (int y = 1; y <= height; y++) {
                    put(level, new BlockPos(centerX + dx, baseY + y, centerZ + dz), base);
                }
            }
        }
    }

    private void placeSign(WorldGenLevel level, RuinedAltarFeatureConfig config, BlockPos signPos) {
        put(level, signPos, config.sign());

        List<String> lines = config.lines();
        // With no lines the sign block is still placed, but it stays blank.
        if (lines.isEmpty()) {
            return;
        }

        // Text is written only if the configured sign state produced a sign block entity; any
        // other block is left without text.
        if (!(level.getBlockEntity(signPos) instanceof SignBlockEntity sign)) {
            return;
        }

        SignText text = new SignText();
        // A sign face holds four lines, so any configured lines after the fourth are dropped.
        int count = Math.min(lines.size(), 4);
        for (int i = 0; i < count; i++) {
            text = text.setMessage(i, Component.literal(lines.get(i)));
        }
        text = text.setColor(DyeColor.PURPLE).setHasGlowingText(true);

        writeText(level, sign, text);
    }

    /**
     * Sets the front text directly when the sign has a level; otherwise encodes the text to NBT and
     * loads it into the block entity.
     */
    private static void writeText(WorldGenLevel level, SignBlockEntity sign, SignText text) {
        // During world generation the block entity may not be attached to a level yet; only an
        // attached sign gets setText, here writing the front face.
        if (sign.getLevel() != null) {
            sign.setText(text, true);
            return;
        }

        HolderLookup.Provider registries = level.registryAccess();
        DynamicOps<Tag> ops = registries.createSerializationContext(NbtOps.INSTANCE);
        // The front text is encoded with registry-aware ops and loaded under "front_text"; if
        // encoding fails, the sign is left blank.
        SignText.DIRECT_CODEC.encodeStart(ops, text).result().ifPresent(encoded -> {
            CompoundTag tag = new CompoundTag();
            tag.put("front_text", encoded);
            sign.loadCustomOnly(tag, registries);
        });
    }

    /** Flag 2: notify clients without updating neighbors. */
    private static void put(WorldGenLevel level, BlockPos pos, BlockState state) {
        level.setBlock(pos, state, 2);
    }
}
