// Stand-in for Minecraft 1.21.1's net.minecraft.client.Camera: where the camera is; not part of the mod.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.ZERO;

    public Vec3 getPosition() {
        return position;
    }

    // Host (protected in the real class): the game renderer places the camera each frame.
    public void setPosition(Vec3 position) {
        this.position = position;
    }
}
