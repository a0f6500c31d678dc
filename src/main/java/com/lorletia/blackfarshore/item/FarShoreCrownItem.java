package com.lorletia.blackfarshore.item;

import net.minecraft.world.item.Item;

/**
 * The Far Shore crown; its properties (stack size, rarity, fire resistance) are given in BFItems.
 */
public class FarShoreCrownItem extends Item {

    public FarShoreCrownItem(Item.Properties properties) {
        super(properties);
    }
}
