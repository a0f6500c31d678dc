package com.lorletia.blackfarshore.item;

import net.minecraft.world.item.Item;

/**
 * The singularity a player holds when right-clicking a moon warp device; FarShoreInteractions
 * consumes one to activate the device.
 */
public class BlackHoleSingularityItem extends Item {

    public BlackHoleSingularityItem(Item.Properties properties) {
        super(properties);
    }
}
