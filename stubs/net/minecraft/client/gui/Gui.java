// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.Gui: the HUD as its layers; not part of the mod.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;

public class Gui {
    private final LayeredDraw layers = new LayeredDraw();

    public void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        layers.render(guiGraphics, deltaTracker);
    }

    // Host: where the registered GUI layers go.
    public LayeredDraw getLayers() {
        return layers;
    }
}
