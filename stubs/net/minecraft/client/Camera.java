// Stand-in for Minecraft 1.21.1's net.minecraft.client.Camera: a parameter type only; not part of the mod.
package net.minecraft.client;

public class Camera {
}
