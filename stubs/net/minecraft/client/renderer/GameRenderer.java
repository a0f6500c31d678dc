// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.GameRenderer: only the shader getter the mod uses; not part of the mod.
package net.minecraft.client.renderer;

public class GameRenderer {
    private static final ShaderInstance POSITION_COLOR_SHADER = new ShaderInstance("position_color");

    public static ShaderInstance getPositionColorShader() {
        return POSITION_COLOR_SHADER;
    }
}
