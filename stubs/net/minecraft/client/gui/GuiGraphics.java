// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.GuiGraphics: keeps what is drawn (fills, sprites, strings) in order; no pixels; not part of the mod.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    private final int guiWidth;
    private final List<Object> drawn = new ArrayList<>();

    /**
     * The height is ignored and nothing is rendered; the real class takes the client and a buffer
     * source and draws to the screen.
     */
    public GuiGraphics(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
    }

    public int guiWidth() {
        return guiWidth;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        drawn.add(new Fill(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2), color));
    }

    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {
        blitSprite(sprite, width, height, 0, 0, x, y, width, height);
    }

    public void blitSprite(ResourceLocation sprite, int textureWidth, int textureHeight, int uPosition, int vPosition,
                           int x, int y, int uWidth, int vHeight) {
        drawn.add(new Sprite(sprite, textureWidth, textureHeight, uPosition, vPosition, x, y, uWidth, vHeight));
    }

    public void drawCenteredString(Font font, Component text, int centerX, int y, int color) {
        drawString(font, text, centerX - font.width(text) / 2, y, color, true);
    }

    public void drawCenteredString(Font font, FormattedCharSequence text, int centerX, int y, int color) {
        drawString(font, text, centerX - font.width(text) / 2, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        drawn.add(new Text(text.getString(), text, x, y, color, dropShadow));
        // The real method returns the end x from the font, one more when a shadow is drawn; this
        // stub always returns x plus the text width.
        return x + font.width(text);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        drawn.add(new Text(Font.plainText(text), null, x, y, color, dropShadow));
        return x + font.width(text);
    }

    // Host: everything drawn, in order (Fill, Sprite and Text records).
    public List<Object> getDrawn() {
        return Collections.unmodifiableList(drawn);
    }

    public List<Sprite> sprites() {
        return only(Sprite.class);
    }

    public List<Text> strings() {
        return only(Text.class);
    }

    private <T> List<T> only(Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Object o : drawn) {
            if (type.isInstance(o)) {
                out.add(type.cast(o));
            }
        }
        return out;
    }

    public record Fill(int x1, int y1, int x2, int y2, int color) {
    }

    public record Sprite(ResourceLocation sprite, int textureWidth, int textureHeight, int u, int v,
                         int x, int y, int width, int height) {
    }

    // text: the characters drawn; component: the Component when one was given (its key and args), else null.
    public record Text(String text, @Nullable Component component, int x, int y, int color, boolean shadow) {
    }
}
