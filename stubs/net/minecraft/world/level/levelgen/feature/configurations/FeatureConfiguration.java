// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration: marker interface; not part of the mod.
package net.minecraft.world.level.levelgen.feature.configurations;

public interface FeatureConfiguration {
}
