/*
 * Holds the altar's three block states (slab and pillar material, step material, sign block) and
 * the list of lines to write on the sign.
 */
package com.lorletia.blackfarshore.worldgen.feature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

/**
 * Configuration for {@link RuinedAltarFeature}: the altar/pillar material, the step material,
 * the sign block to place, and the lines written onto the sign.
 */
public record RuinedAltarFeatureConfig(BlockState base, BlockState accent, BlockState sign,
                                       List<String> lines) implements FeatureConfiguration {

    /**
     * base, accent and sign are required, while lines defaults to an empty list and so gives a
     * blank sign. The codec does not limit the number of lines; only the first four are written.
     */
    public static final Codec<RuinedAltarFeatureConfig> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            BlockState.CODEC.fieldOf("base").forGetter(RuinedAltarFeatureConfig::base),
            BlockState.CODEC.fieldOf("accent").forGetter(RuinedAltarFeatureConfig::accent),
            BlockState.CODEC.fieldOf("sign").forGetter(RuinedAltarFeatureConfig::sign),
            Codec.STRING.listOf().optionalFieldOf("lines", List.of()).forGetter(RuinedAltarFeatureConfig::lines)
    ).apply(instance, RuinedAltarFeatureConfig::new));
}
