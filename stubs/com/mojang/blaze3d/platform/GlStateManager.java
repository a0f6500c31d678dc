// Stand-in for Minecraft 1.21.1's com.mojang.blaze3d.platform.GlStateManager: only the blend factor enums; not part of the mod.
package com.mojang.blaze3d.platform;

public class GlStateManager {
    public enum SourceFactor {
        ONE, SRC_ALPHA
    }

    public enum DestFactor {
        ONE, ONE_MINUS_SRC_ALPHA, ZERO
    }
}
