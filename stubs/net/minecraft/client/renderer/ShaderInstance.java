// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.ShaderInstance: a named shader, no GL program; not part of the mod.
package net.minecraft.client.renderer;

public class ShaderInstance {
    private final String name;

    public ShaderInstance(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
