// Stand-in for Minecraft 1.21.1's com.mojang.blaze3d.vertex.VertexFormat: a named format and the primitive modes; not part of the mod.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    private final String name;

    public VertexFormat(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public enum Mode {
        TRIANGLE_FAN, QUADS
    }
}
