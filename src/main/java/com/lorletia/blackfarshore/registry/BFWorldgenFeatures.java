/*
 * Registers the two custom worldgen features. Each one is built with its config class's codec,
 * which decodes that feature's configuration from data.
 */
package com.lorletia.blackfarshore.registry;

import com.lorletia.blackfarshore.worldgen.feature.LandmarkFeature;
import com.lorletia.blackfarshore.worldgen.feature.LandmarkFeatureConfig;
import com.lorletia.blackfarshore.worldgen.feature.RuinedAltarFeature;
import com.lorletia.blackfarshore.worldgen.feature.RuinedAltarFeatureConfig;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class BFWorldgenFeatures {

    public static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(Registries.FEATURE, "blackfarshore");

    /**
     * The supplier builds the feature when the feature registry fires, giving one instance shared
     * by every configured use of blackfarshore:landmark.
     */
    public static final DeferredHolder<Feature<?>, LandmarkFeature> LANDMARK =
            FEATURES.register("landmark", () -> new LandmarkFeature(LandmarkFeatureConfig.CODEC));

    public static final DeferredHolder<Feature<?>, RuinedAltarFeature> RUINED_ALTAR =
            FEATURES.register("ruined_altar", () -> new RuinedAltarFeature(RuinedAltarFeatureConfig.CODEC));

    private BFWorldgenFeatures() {
    }

    /**
     * Attaching the register to the mod bus is what binds LANDMARK and RUINED_ALTAR; calling get()
     * on either before registration throws.
     */
    public static void register(IEventBus modBus) {
        FEATURES.register(modBus);
    }
}
