// Stand-in for Minecraft 1.21.1's com.mojang.blaze3d.vertex.MeshData: keeps the built vertices instead of a GPU buffer; not part of the mod.
package com.mojang.blaze3d.vertex;

import java.util.List;

public class MeshData {
    private final VertexFormat.Mode mode;
    private final List<Vertex> vertices;

    public MeshData(VertexFormat.Mode mode, VertexFormat format, List<Vertex> vertices) {
        this.mode = mode;
        this.vertices = List.copyOf(vertices);
    }

    public VertexFormat.Mode mode() {
        return mode;
    }

    public List<Vertex> vertices() {
        return vertices;
    }

    public int vertexCount() {
        return vertices.size();
    }

    // One vertex: position after the pose matrix (x, y, z), the position as given (localX..), and its RGBA colour.
    public static final class Vertex {
        public final float x;
        public final float y;
        public final float z;
        public final float localX;
        public final float localY;
        public final float localZ;
        public float r;
        public float g;
        public float b;
        public float a;

        public Vertex(float x, float y, float z, float localX, float localY, float localZ) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.localX = localX;
            this.localY = localY;
            this.localZ = localZ;
        }
    }
}
