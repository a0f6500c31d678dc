// Stand-in for Minecraft 1.21.1's com.mojang.blaze3d.vertex.PoseStack: only the members the mod calls; not part of the mod.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class PoseStack {
    private final Pose last = new Pose(new Matrix4f(), new Matrix3f());

    public void mulPose(Matrix4f matrix) {
        last.pose.mul(matrix);
    }

    public Pose last() {
        return last;
    }

    public static final class Pose {
        final Matrix4f pose;
        final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        public Matrix4f pose() {
            return pose;
        }

        public Matrix3f normal() {
            return normal;
        }
    }
}
