// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.WorldGenLevel: the level view a feature places into; not part of the mod.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

import javax.annotation.Nullable;

public interface WorldGenLevel extends ServerLevelAccessor {
    boolean setBlock(BlockPos pos, BlockState state, int flags);

    @Nullable
    BlockEntity getBlockEntity(BlockPos pos);

    int getHeight(Heightmap.Types type, int x, int z);

    RegistryAccess registryAccess();
}
