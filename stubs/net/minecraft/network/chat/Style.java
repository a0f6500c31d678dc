// Stand-in for Minecraft 1.21.1's net.minecraft.network.chat.Style: only the members the stand-ins use; not part of the mod.
package net.minecraft.network.chat;

import javax.annotation.Nullable;
import java.util.Objects;

public final class Style {
    public static final Style EMPTY = new Style(null, null, null);

    @Nullable
    private final Integer color;
    @Nullable
    private final Boolean bold;
    @Nullable
    private final Boolean italic;

    private Style(@Nullable Integer color, @Nullable Boolean bold, @Nullable Boolean italic) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
    }

    @Nullable
    public Integer getColorValue() {
        return color;
    }

    public boolean isBold() {
        return Boolean.TRUE.equals(bold);
    }

    public boolean isItalic() {
        return Boolean.TRUE.equals(italic);
    }

    /**
     * Compares by value, so any style whose three fields are all null counts as empty; Minecraft
     * only checks that it is the EMPTY instance.
     */
    public boolean isEmpty() {
        return this.equals(EMPTY);
    }

    public Style withColor(int rgb) {
        return new Style(rgb, bold, italic);
    }

    public Style withBold(@Nullable Boolean value) {
        return new Style(color, value, italic);
    }

    public Style withItalic(@Nullable Boolean value) {
        return new Style(color, bold, value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style s && Objects.equals(color, s.color) && Objects.equals(bold, s.bold)
                && Objects.equals(italic, s.italic);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, italic);
    }

    @Override
    public String toString() {
        return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + "}";
    }
}
