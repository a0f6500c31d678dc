/*
 * Plants eight waypoint signs in a ring around the temple centre taken from FarShoreTempleBuilder,
 * at SIGN_RADIUS blocks along each cardinal and diagonal axis. plant walks OFFSETS and pairs each
 * entry by index with DIRECTION_NAMES. placeWaypoint loads the chunk, finds a standing height
 * through surfaceY, then builds a two-block blackstone post topped by a glowing purple warped
 * sign.
 */
package com.lorletia.blackfarshore.world.temple;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.RotationSegment;
import net.minecraft.world.level.levelgen.Heightmap;

public final class WaypointSignPlanter {
    // Radius about the temple (4096,4096) at which the eight cardinal/ordinal signs are planted.
    private static final int SIGN_RADIUS = 180;
    // Heights above this are not trusted from the heightmap; the column is probed down from here.
    private static final int ASTEROID_FLOOR = 100;

    /**
     * Unit (x, z) steps, kept in the same order as DIRECTION_NAMES. Diagonals scale both axes by
     * the radius, so those signs stand farther from the centre than the cardinal ones.
     */
    private static final int[][] OFFSETS = {
            {0, -1}, {1, -1}, {1, 0}, {1, 1},
            {0, 1}, {-1, 1}, {-1, 0}, {-1, -1}
    };
    private static final String[] DIRECTION_NAMES = {
            "北", "东北", "东", "东南",
            "南", "西南", "西", "西北"
    };

    private WaypointSignPlanter() {
    }

    public static void plant(ServerLevel level) {
        for (int i = 0; i < OFFSETS.length; i++) {
            int dirX = OFFSETS[i][0];
            int dirZ = OFFSETS[i][1];
            // For i = 1, the offset {1, -1} puts the sign at CENTER_X + 180, CENTER_Z - 180.
            int x = FarShoreTempleBuilder.CENTER_X + dirX * SIGN_RADIUS;
            int z = FarShoreTempleBuilder.CENTER_Z + dirZ * SIGN_RADIUS;
            placeWaypoint(level, x, z, dirX, dirZ, DIRECTION_NAMES[i]);
        }
    }

    private static void placeWaypoint(ServerLevel level, int x, int z, int dirX, int dirZ, String directionName) {
        // Load the target chunk before placing blocks in it.
        level.getChunkAt(new BlockPos(x, 64, z));

        int y = surfaceY(level, x, z);

        BlockState post = Blocks.POLISHED_BLACKSTONE.defaultBlockState();
        // Flag 2 sends the change to clients without neighbour updates. The post fills y and y +
        // 1, and the sign sits on top at y + 2.
        level.setBlock(new BlockPos(x, y, z), post, 2);
        level.setBlock(new BlockPos(x, y + 1, z), post, 2);

        BlockPos signPos = new BlockPos(x, y + 2, z);
        // With y at 0, the nearest direction is always horizontal, so diagonal signs get a
        // cardinal facing rather than a diagonal one.
        Direction front = Direction.getNearest(dirX, 0.0, dirZ);
        BlockState signState = Blocks.WARPED_SIGN.defaultBlockState()
                .setValue(StandingSignBlock.ROTATION, RotationSegment.convertToSegment(front));
        level.setBlock(signPos, signState, 2);

        // The text is only written if a sign block entity actually exists at the position after
        // placement.
        if (level.getBlockEntity(signPos) instanceof SignBlockEntity sign) {
            // Cardinal offsets give hypot(180, 0) = 180, and diagonal offsets give hypot(180, 180)
            // ≈ 254.56, which rounds to 255.
            int distance = (int) Math.round(Math.hypot(SIGN_RADIUS * dirX, SIGN_RADIUS * dirZ));
            SignText text = new SignText();
            text = text.setMessage(0, Component.literal("黑洞彼岸·神殿"));
            text = text.setMessage(1, Component.literal("坐标 4096 / 4096"));
            text = text.setMessage(2, Component.literal("距离 " + distance + " 格"));
            text = text.setMessage(3, Component.literal("碑在神殿" + directionName + "侧"));
            text = text.setColor(DyeColor.PURPLE).setHasGlowingText(true);
            // The true argument writes the front face of the sign.
            sign.setText(text, true);
        }
    }

    /**
     * If the heightmap result is at or below ASTEROID_FLOOR, it is used as is. Otherwise, for
     * example with a heightmap of 180 and the first solid block below 100 at 62, the result is 63.
     */
    private static int surfaceY(ServerLevel level, int x, int z) {
        int surface = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        if (surface <= ASTEROID_FLOOR) {
            return surface;
        }
        // Heightmap is above the floor: scan down from the floor and stand on the first non-air block.
        for (int probe = ASTEROID_FLOOR; probe > level.getMinBuildHeight(); probe--) {
            if (!level.getBlockState(new BlockPos(x, probe, z)).isAir()) {
                return probe + 1;
            }
        }
        // If the column below the floor is all air, the untrusted heightmap value is still
        // returned.
        return surface;
    }
}
