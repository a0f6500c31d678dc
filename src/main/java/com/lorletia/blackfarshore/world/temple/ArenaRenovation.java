/*
 * Places and removes a ring of obsidian pillars topped with end crystals around the arena center.
 * pillars computes the seven pillar offsets and heights that build, crystalPositions and teardown
 * all share. Each of the three floors the arena center from FarShoreTempleBuilder and adds the
 * same offset to originY, so their coordinates agree. teardown clears a fixed column above every
 * base, then discards end crystals inside a box around the ring.
 */
package com.lorletia.blackfarshore.world.temple;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * 竞技场柱阵 —— 围绕竞技场中心的黑曜石柱与末影水晶。
 *
 * <p>以竞技场中心为圆心、{@link #RING_RADIUS} 为半径的环按 {@link #ANGLE_STEPS}
 * 等分角位排列黑曜石柱（正北角位不放柱），每根柱顶上方放置一颗末影水晶：
 * <ul>
 *   <li>水晶的 {@code showBottom=false}。</li>
 *   <li>柱高按 {@link #HEIGHTS} 循环，增加地形变化。</li>
 *   <li>基座为 3×3 黑曜石，中心为哭泣的黑曜石。</li>
 * </ul>
 * {@link #teardown} 拆除全部柱体并移除附近的末影水晶。</p>
 *
 * <p>全部方块通过 setBlockAndUpdate 设置，不会触发重力，放置顺序无关。</p>
 */
public final class ArenaRenovation {

    /** 柱环半径（格）。 */
    private static final int RING_RADIUS = 22;
    /** 环上等分角位数，正北角位不放柱。 */
    private static final int ANGLE_STEPS = 8;
    /** 柱高分层：相邻三根一组循环，形成高度梯度。 */
    private static final int[] HEIGHTS = {8, 12, 16};
    /** 最高柱身长度，用于拆除时的基准扫描高度。 */
    private static final int MAX_HEIGHT = 16;
    /** 基座相对 originY 的 Y 偏移。 */
    private static final int BASE_REL_Y = 48;
    /** 基座半边长：3×3。 */
    private static final int BASE_HALF = 1;

    private static final BlockState OBSIDIAN = Blocks.OBSIDIAN.defaultBlockState();
    private static final BlockState CRYING_OBSIDIAN = Blocks.CRYING_OBSIDIAN.defaultBlockState();

    private ArenaRenovation() {}

    // -----------------------------------------------------------------------
    // 柱阵坐标
    // -----------------------------------------------------------------------

    /**
     * 相对竞技场中心的一根柱：水平偏移与柱身高度。
     */
    private record Pillar(int relX, int relZ, int height) {}

    /** 环上各柱的几何（跳过第 0 个角位）。 */
    private static List<Pillar> pillars() {
        // The result is recomputed on each call; every caller walks the same seven entries in the
        // same order.
        List<Pillar> out = new ArrayList<>();
        for (int k = 0; k < ANGLE_STEPS; k++) {
            if (k == 0) continue; // 正北角位不放柱
            // Angles run clockwise from north (negative Z): k=1 is 45 degrees, giving relX =
            // round(22 × 0.7071) = 16 and relZ = -16; k=2 gives (22, 0).
            double theta = 2 * Math.PI * k / ANGLE_STEPS;
            int relX = (int) Math.round(RING_RADIUS * Math.sin(theta));
            int relZ = (int) Math.round(-RING_RADIUS * Math.cos(theta));
            // Counting from k=1, heights go 8, 12, 16, 8, 12, 16, 8.
            int height = HEIGHTS[(k - 1) % HEIGHTS.length];
            out.add(new Pillar(relX, relZ, height));
        }
        return out;
    }

    // -----------------------------------------------------------------------
    // 建造 / 拆除
    // -----------------------------------------------------------------------

    /** 铺建全部柱体与水晶。 */
    public static void build(ServerLevel level, int originY) {
        // Flooring turns the arena center into the block column the ring is built around; the same
        // flooring in crystalPositions and teardown keeps their positions matched.
        int cx = (int) Math.floor(FarShoreTempleBuilder.arenaCenterX());
        int cz = (int) Math.floor(FarShoreTempleBuilder.arenaCenterZ());
        for (Pillar p : pillars()) {
            int x = cx + p.relX();
            int z = cz + p.relZ();
            // 3×3 黑曜石基座，中心为哭泣的黑曜石
            for (int dx = -BASE_HALF; dx <= BASE_HALF; dx++) {
                for (int dz = -BASE_HALF; dz <= BASE_HALF; dz++) {
                    boolean center = dx == 0 && dz == 0;
                    // The base layer sits at originY + 48, and the pillar then runs from originY +
                    // 49 up to originY + 48 + height.
                    level.setBlockAndUpdate(
                            new BlockPos(x + dx, originY + BASE_REL_Y, z + dz),
                            center ? CRYING_OBSIDIAN : OBSIDIAN);
                }
            }
            // 主柱：黑曜石 1×1，基座顶后 p.height() 格
            for (int i = 1; i <= p.height(); i++) {
                level.setBlockAndUpdate(
                        new BlockPos(x, originY + BASE_REL_Y + i, z),
                        OBSIDIAN);
            }
            // 水晶：基座顶 + 柱身 + 1 格，正中于柱顶中心块
            EndCrystal crystal = new EndCrystal(level,
                    x + 0.5D, originY + BASE_REL_Y + p.height() + 1, z + 0.5D);
            // The crystal is centred on the block above the pillar top, e.g. a 12-high pillar puts
            // it at originY + 61, with its base hidden.
            crystal.setShowBottom(false);
            level.addFreshEntity(crystal);
        }
    }

    /** 各柱顶末影水晶所在的方块坐标。 */
    public static List<BlockPos> crystalPositions(int originY) {
        int cx = (int) Math.floor(FarShoreTempleBuilder.arenaCenterX());
        int cz = (int) Math.floor(FarShoreTempleBuilder.arenaCenterZ());
        List<BlockPos> out = new ArrayList<>();
        for (Pillar p : pillars()) {
            // Same formula as build, as block coordinates: the block directly above the pillar
            // top.
            out.add(new BlockPos(
                    cx + p.relX(), originY + BASE_REL_Y + p.height() + 1, cz + p.relZ()));
        }
        return out;
    }

    /** 拆除全部柱体与水晶：按最大高度扫描清空，并移除附近所有末影水晶。 */
    public static void teardown(ServerLevel level, int originY) {
        int cx = (int) Math.floor(FarShoreTempleBuilder.arenaCenterX());
        int cz = (int) Math.floor(FarShoreTempleBuilder.arenaCenterZ());
        for (Pillar p : pillars()) {
            int x = cx + p.relX();
            int z = cz + p.relZ();
            for (int dx = -BASE_HALF; dx <= BASE_HALF; dx++) {
                for (int dz = -BASE_HALF; dz <= BASE_HALF; dz++) {
                    // dy runs from 0 to 17 over each 3×3 column, covering the base layer, the
                    // tallest 16-block pillar and one layer above it, so every pillar height is
                    // cleared; only non-air blocks are rewritten.
                    for (int dy = 0; dy <= MAX_HEIGHT + 1; dy++) {
                        BlockPos pos = new BlockPos(x + dx, originY + BASE_REL_Y + dy, z + dz);
                        if (!level.getBlockState(pos).isAir()) {
                            level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
                        }
                    }
                }
            }
        }
        // 扫尽柱阵范围内的所有末影水晶
        AABB sweep = new AABB(
                cx - RING_RADIUS - 4, originY + BASE_REL_Y - 2, cz - RING_RADIUS - 4,
                cx + RING_RADIUS + 4, originY + BASE_REL_Y + MAX_HEIGHT + 6, cz + RING_RADIUS + 4);
        // The box reaches 4 blocks past the ring on X and Z (cx − 26 to cx + 26) and spans originY
        // + 46 to originY + 70, enclosing the highest crystal at originY + 65; every end crystal
        // inside is discarded, whether build spawned it or not.
        for (EndCrystal crystal : level.getEntitiesOfClass(EndCrystal.class, sweep)) {
            crystal.discard();
        }
    }
}
