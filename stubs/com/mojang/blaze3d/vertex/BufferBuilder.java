// Stand-in for Minecraft 1.21.1's com.mojang.blaze3d.vertex.BufferBuilder: collects vertices in a list; not part of the mod.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Collects vertex objects in a list rather than Minecraft's packed native byte buffer, and keeps
 * each untransformed position beside the posed one.
 */
public class BufferBuilder implements VertexConsumer {
    private final VertexFormat.Mode mode;
    private final VertexFormat format;
    private final List<MeshData.Vertex> vertices = new ArrayList<>();

    public BufferBuilder(VertexFormat.Mode mode, VertexFormat format) {
        this.mode = mode;
        this.format = format;
    }

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        vertices.add(new MeshData.Vertex(x, y, z, x, y, z));
        return this;
    }

    @Override
    public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
        Vector3f p = pose.transformPosition(x, y, z, new Vector3f());
        vertices.add(new MeshData.Vertex(p.x, p.y, p.z, x, y, z));
        return this;
    }

    @Override
    public VertexConsumer setColor(float r, float g, float b, float a) {
        if (vertices.isEmpty()) {
            throw new IllegalStateException("Not building a vertex");
        }
        MeshData.Vertex v = vertices.get(vertices.size() - 1);
        v.r = r;
        v.g = g;
        v.b = b;
        v.a = a;
        return this;
    }

    public MeshData buildOrThrow() {
        if (vertices.isEmpty()) {
            throw new IllegalStateException("BufferBuilder was empty");
        }
        return new MeshData(mode, format, vertices);
    }
}
