// Stand-in for the Space Gateway mod's warp device block (registered by the host as spacegateway:space_warp_device); not part of the mod.
package org.spacegateway.stub;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import java.util.Set;

public class SpaceWarpDeviceBlock extends Block implements EntityBlock {
    private final BlockEntityType<SpaceWarpDeviceBlockEntity> blockEntityType;

    public SpaceWarpDeviceBlock() {
        super(BlockBehaviour.Properties.of());
        this.blockEntityType = new BlockEntityType<>(this::newBlockEntity, Set.of(this), null);
    }

    public BlockEntityType<SpaceWarpDeviceBlockEntity> blockEntityType() {
        return blockEntityType;
    }

    @Override
    public SpaceWarpDeviceBlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SpaceWarpDeviceBlockEntity(blockEntityType, pos, state);
    }
}
