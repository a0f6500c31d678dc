// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.state.properties.RotationSegment: only the members the mod calls; not part of the mod.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public final class RotationSegment {
    private RotationSegment() {
    }

    // Sixteen segments; a horizontal direction maps to the segment of the side it faces away from (NORTH 0, EAST 4, SOUTH 8, WEST 12).
    public static int convertToSegment(Direction direction) {
        return direction.getAxis().isVertical() ? 0 : direction.getOpposite().get2DDataValue() * 4;
    }
}
