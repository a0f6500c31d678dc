package com.lorletia.blackfarshore.worldgen.feature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

/**
 * Configuration for {@link LandmarkFeature}. Block states are serialized directly with all their
 * properties, so any block can be used for any landmark kind; the kind only decides the shape.
 */
public record LandmarkFeatureConfig(Kind kind,
                                    BlockState primary,
                                    BlockState accent,
                                    int minSize,
                                    int maxSize,
                                    float brokenChance) implements FeatureConfiguration {

    /**
     * The lowercase names in parentheses are the values the "kind" field accepts.
     */
    public enum Kind implements StringRepresentable {
        /** A cluster of vertical obelisks. */
        OBELISK("obelisk"),
        /** An arch with two legs and a curved brow. */
        ARCH("arch"),
        /** A bowl-shaped crater. */
        CRATER("crater"),
        /** A cluster of spikes. */
        SPIKE("spike");

        /**
         * Decoding matches the getSerializedName strings, not the constant names.
         */
        public static final Codec<Kind> CODEC = StringRepresentable.fromEnum(Kind::values);

        private final String name;

        Kind(String name) {
            this.name = name;
        }

        @Override
        public String getSerializedName() {
            return name;
        }
    }

    /**
     * Each size is limited to 1–128 but the two are not checked against each other. When min
     * exceeds max, between falls back to min_size. broken_chance defaults to 0.35 and is read only
     * by arches and spikes.
     */
    public static final Codec<LandmarkFeatureConfig> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Kind.CODEC.fieldOf("kind").forGetter(LandmarkFeatureConfig::kind),
            BlockState.CODEC.fieldOf("primary").forGetter(LandmarkFeatureConfig::primary),
            BlockState.CODEC.fieldOf("accent").forGetter(LandmarkFeatureConfig::accent),
            Codec.intRange(1, 128).fieldOf("min_size").forGetter(LandmarkFeatureConfig::minSize),
            Codec.intRange(1, 128).fieldOf("max_size").forGetter(LandmarkFeatureConfig::maxSize),
            Codec.floatRange(0f, 1f).optionalFieldOf("broken_chance", 0.35f)
                    .forGetter(LandmarkFeatureConfig::brokenChance)
    ).apply(instance, LandmarkFeatureConfig::new));
}
