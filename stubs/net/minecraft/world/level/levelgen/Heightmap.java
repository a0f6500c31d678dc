// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.levelgen.Heightmap: only the heightmap kinds the mod reads; not part of the mod.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.state.BlockState;

import java.util.function.Predicate;

public class Heightmap {
    public enum Types {
        WORLD_SURFACE_WG(state -> !state.isAir()),
        // Motion-blocking means a solid block here; the stand-in has no fluids and no leaves to leave out.
        MOTION_BLOCKING_NO_LEAVES(BlockState::isSolid);

        private final Predicate<BlockState> isOpaque;

        Types(Predicate<BlockState> isOpaque) {
            this.isOpaque = isOpaque;
        }

        public Predicate<BlockState> isOpaque() {
            return isOpaque;
        }
    }
}
