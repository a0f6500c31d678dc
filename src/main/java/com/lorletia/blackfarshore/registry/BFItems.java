/*
 * Holds the deferred register for the mod's two items, both limited to one per stack and set to
 * epic rarity. Nothing is registered until register(modBus) attaches the register to the mod event
 * bus.
 */
package com.lorletia.blackfarshore.registry;

import com.lorletia.blackfarshore.item.BlackHoleSingularityItem;
import com.lorletia.blackfarshore.item.FarShoreCrownItem;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class BFItems {

    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("blackfarshore");

    /**
     * registerItem hands these properties to the constructor reference when the item registry
     * fires, so the item object is not created at class load.
     */
    public static final DeferredItem<BlackHoleSingularityItem> BLACK_HOLE_SINGULARITY =
            ITEMS.registerItem("black_hole_singularity",
                    BlackHoleSingularityItem::new,
                    new Item.Properties()
                            .stacksTo(1)
                            .rarity(Rarity.EPIC));

    /** Fire-resistant crown. */
    public static final DeferredItem<FarShoreCrownItem> FAR_SHORE_CROWN =
            ITEMS.registerItem("far_shore_crown",
                    FarShoreCrownItem::new,
                    new Item.Properties()
                            .stacksTo(1)
                            .rarity(Rarity.EPIC)
                            .fireResistant());

    private BFItems() {
    }

    /**
     * Attaches the item register to the mod bus; before this runs, calling get() on either
     * DeferredItem fails.
     */
    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
    }
}
