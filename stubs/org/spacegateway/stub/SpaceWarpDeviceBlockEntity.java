// Stand-in for the Space Gateway mod's warp device block entity: keeps its core colour; not part of the mod.
package org.spacegateway.stub;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class SpaceWarpDeviceBlockEntity extends BlockEntity {
    private int coreColor;

    public SpaceWarpDeviceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public void setCoreColor(int coreColor) {
        this.coreColor = coreColor;
        setChanged();
    }

    public int getCoreColor() {
        return coreColor;
    }
}
