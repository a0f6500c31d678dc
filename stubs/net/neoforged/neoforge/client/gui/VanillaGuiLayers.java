// Stand-in for NeoForge 21.1's net.neoforged.neoforge.client.gui.VanillaGuiLayers: only the id the mod anchors to; not part of the mod.
package net.neoforged.neoforge.client.gui;

import net.minecraft.resources.ResourceLocation;

public final class VanillaGuiLayers {
    public static final ResourceLocation BOSS_OVERLAY = ResourceLocation.withDefaultNamespace("boss_overlay");

    private VanillaGuiLayers() {
    }
}
