// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.DimensionSpecialEffects: the settings and hooks the mod overrides; not part of the mod.
package net.minecraft.client.renderer;

import javax.annotation.Nullable;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.extensions.IDimensionSpecialEffectsExtension;

public abstract class DimensionSpecialEffects implements IDimensionSpecialEffectsExtension {
    public DimensionSpecialEffects(float cloudLevel, boolean hasGround, SkyType skyType,
                                   boolean forceBrightLightmap, boolean constantAmbientLight) {
    }

    public abstract Vec3 getBrightnessDependentFogColor(Vec3 fogColor, float brightness);

    public abstract boolean isFoggyAt(int x, int y);

    // The stand-in draws no sunrise glow of its own.
    @Nullable
    public float[] getSunriseColor(float timeOfDay, float partialTicks) {
        return null;
    }

    public enum SkyType {
        NONE
    }
}
