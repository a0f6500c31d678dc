// Stand-in for NeoForge 21.1's net.neoforged.neoforge.client.extensions.IDimensionSpecialEffectsExtension: the sky and cloud hooks; not part of the mod.
package net.neoforged.neoforge.client.extensions;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import org.joml.Matrix4f;

public interface IDimensionSpecialEffectsExtension {
    // false: the dimension does not draw its own clouds, so the vanilla ones are drawn.
    default boolean renderClouds(ClientLevel level, int ticks, float partialTick, PoseStack poseStack,
                                 double camX, double camY, double camZ, Matrix4f modelViewMatrix,
                                 Matrix4f projectionMatrix) {
        return false;
    }

    // false: the dimension does not draw its own sky, so the vanilla one is drawn.
    default boolean renderSky(ClientLevel level, int ticks, float partialTick, Matrix4f frustumMatrix,
                              Camera camera, Matrix4f projectionMatrix, boolean isFoggy, Runnable setupFog) {
        return false;
    }
}
