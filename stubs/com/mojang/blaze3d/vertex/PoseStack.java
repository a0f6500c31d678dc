// Stand-in for Minecraft 1.21.1's com.mojang.blaze3d.vertex.PoseStack: only the members the mod calls; not part of the mod.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public class PoseStack {
    private final Pose last = new Pose(new Matrix4f());

    public void mulPose(Matrix4f matrix) {
        last.pose.mul(matrix);
    }

    public Pose last() {
        return last;
    }

    public static final class Pose {
        final Matrix4f pose;

        Pose(Matrix4f pose) {
            this.pose = pose;
        }

        public Matrix4f pose() {
            return pose;
        }
    }
}
