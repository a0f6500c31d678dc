// Stand-in for Minecraft 1.21.1's com.mojang.blaze3d.systems.RenderSystem: records the render state instead of calling GL; not part of the mod.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.client.renderer.ShaderInstance;

/**
 * Keeps blend, depth mask, cull, shader and shader colour in static fields and makes no GL calls,
 * unlike Minecraft's RenderSystem; snapshot and resetState exist only in this stub, so recorded
 * draws can be checked.
 */
public final class RenderSystem {
    private static boolean depthMask = true;
    private static boolean cull = true;
    private static boolean blend;
    private static GlStateManager.SourceFactor srcRgb = GlStateManager.SourceFactor.ONE;
    private static GlStateManager.DestFactor dstRgb = GlStateManager.DestFactor.ZERO;
    private static GlStateManager.SourceFactor srcAlpha = GlStateManager.SourceFactor.ONE;
    private static GlStateManager.DestFactor dstAlpha = GlStateManager.DestFactor.ZERO;
    @Nullable
    private static ShaderInstance shader;
    private static final float[] shaderColor = {1.0F, 1.0F, 1.0F, 1.0F};

    private RenderSystem() {
    }

    public static void depthMask(boolean flag) {
        depthMask = flag;
    }

    public static void enableCull() {
        cull = true;
    }

    public static void disableCull() {
        cull = false;
    }

    public static void enableBlend() {
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }

    public static void blendFunc(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst) {
        blendFuncSeparate(src, dst, src, dst);
    }

    public static void blendFuncSeparate(GlStateManager.SourceFactor srcRgb, GlStateManager.DestFactor dstRgb,
                                         GlStateManager.SourceFactor srcAlpha, GlStateManager.DestFactor dstAlpha) {
        RenderSystem.srcRgb = srcRgb;
        RenderSystem.dstRgb = dstRgb;
        RenderSystem.srcAlpha = srcAlpha;
        RenderSystem.dstAlpha = dstAlpha;
    }

    public static void defaultBlendFunc() {
        blendFuncSeparate(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);
    }

    public static void setShader(Supplier<ShaderInstance> supplier) {
        shader = supplier.get();
    }

    public static void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r;
        shaderColor[1] = g;
        shaderColor[2] = b;
        shaderColor[3] = a;
    }

    // Host: the state at this moment, as BufferUploader stores it with each draw.
    public static State snapshot() {
        return new State(blend, srcRgb, dstRgb, srcAlpha, dstAlpha, depthMask, cull, shader, shaderColor.clone());
    }

    // Host: back to the start state (GL defaults).
    public static void resetState() {
        depthMask = true;
        cull = true;
        blend = false;
        blendFuncSeparate(GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO,
                GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);
        shader = null;
        setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    public record State(boolean blend, GlStateManager.SourceFactor srcRgb, GlStateManager.DestFactor dstRgb,
                        GlStateManager.SourceFactor srcAlpha, GlStateManager.DestFactor dstAlpha,
                        boolean depthMask, boolean cull, @Nullable ShaderInstance shader, float[] shaderColor) {
    }
}
