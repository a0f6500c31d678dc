// Stand-in for Minecraft 1.21.1's com.mojang.blaze3d.vertex.BufferUploader: records each draw with the render state of that moment; not part of the mod.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BufferUploader {
    private static final List<Draw> DRAWS = new ArrayList<>();

    public static void drawWithShader(MeshData mesh) {
        DRAWS.add(new Draw(mesh, RenderSystem.snapshot()));
    }

    // Host: every draw so far, in order.
    public static List<Draw> getDraws() {
        return Collections.unmodifiableList(DRAWS);
    }

    // Host: forget the recorded draws.
    public static void clearDraws() {
        DRAWS.clear();
    }

    public record Draw(MeshData mesh, RenderSystem.State state) {
    }
}
