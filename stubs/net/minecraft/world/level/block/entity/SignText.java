// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.entity.SignText: the four lines, colour and glow of one sign side (immutable); not part of the mod.
package net.minecraft.world.level.block.entity;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.world.item.DyeColor;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

public class SignText {
    /**
     * Lines are read here with the full component codec, while the game's 1.21.1 sign stores each
     * line as a JSON string through the flat component codec, so saved game data may not parse the
     * same way.
     */
    private static final Codec<Component[]> LINES_CODEC = ComponentSerialization.CODEC.listOf().comapFlatMap(
            list -> list.size() == 4 ? DataResult.success(list.toArray(new Component[0]))
                    : DataResult.error(() -> "A sign side needs 4 lines, got " + list.size()),
            array -> List.of(array));

    public static final Codec<SignText> DIRECT_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            LINES_CODEC.fieldOf("messages").forGetter(t -> t.messages),
            LINES_CODEC.optionalFieldOf("filtered_messages").forGetter(SignText::filteredMessages),
            DyeColor.CODEC.optionalFieldOf("color", DyeColor.BLACK).forGetter(SignText::getColor),
            Codec.BOOL.optionalFieldOf("has_glowing_text", false).forGetter(SignText::hasGlowingText)
    ).apply(instance, SignText::load));

    private final Component[] messages;
    private final Component[] filteredMessages;
    private final DyeColor color;
    private final boolean hasGlowingText;

    public SignText() {
        this(emptyMessages(), emptyMessages(), DyeColor.BLACK, false);
    }

    public SignText(Component[] messages, Component[] filteredMessages, DyeColor color, boolean hasGlowingText) {
        this.messages = messages;
        this.filteredMessages = filteredMessages;
        this.color = color;
        this.hasGlowingText = hasGlowingText;
    }

    private static Component[] emptyMessages() {
        return new Component[]{Component.empty(), Component.empty(), Component.empty(), Component.empty()};
    }

    private static SignText load(Component[] messages, Optional<Component[]> filtered, DyeColor color, Boolean glowing) {
        return new SignText(messages, filtered.orElseGet(() -> Arrays.copyOf(messages, messages.length)), color, glowing);
    }

    // Filtered lines are written only when they differ from the lines.
    private Optional<Component[]> filteredMessages() {
        return Arrays.equals(messages, filteredMessages) ? Optional.empty() : Optional.of(filteredMessages);
    }

    public boolean hasGlowingText() {
        return hasGlowingText;
    }

    public SignText setHasGlowingText(boolean glowing) {
        return glowing == hasGlowingText ? this : new SignText(messages, filteredMessages, color, glowing);
    }

    public DyeColor getColor() {
        return color;
    }

    public SignText setColor(DyeColor newColor) {
        return newColor == color ? this : new SignText(messages, filteredMessages, newColor, hasGlowingText);
    }

    public Component getMessage(int line, boolean filtered) {
        return getMessages(filtered)[line];
    }

    public Component[] getMessages(boolean filtered) {
        return filtered ? filteredMessages : messages;
    }

    public SignText setMessage(int line, Component text) {
        return setMessage(line, text, text);
    }

    public SignText setMessage(int line, Component text, Component filteredText) {
        Component[] m = Arrays.copyOf(messages, messages.length);
        Component[] f = Arrays.copyOf(filteredMessages, filteredMessages.length);
        m[line] = text;
        f[line] = filteredText;
        return new SignText(m, f, color, hasGlowingText);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SignText t && Arrays.equals(messages, t.messages)
                && Arrays.equals(filteredMessages, t.filteredMessages) && color == t.color
                && hasGlowingText == t.hasGlowingText;
    }

    @Override
    public int hashCode() {
        return Objects.hash(Arrays.hashCode(messages), Arrays.hashCode(filteredMessages), color, hasGlowingText);
    }

    @Override
    public String toString() {
        return "SignText" + Arrays.toString(messages) + "{color=" + color + ", glowing=" + hasGlowingText + "}";
    }
}
