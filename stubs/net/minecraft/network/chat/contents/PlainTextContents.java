// Stand-in for Minecraft 1.21.1's net.minecraft.network.chat.contents.PlainTextContents: literal text; not part of the mod.
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

/**
 * Unlike the real interface, this one has no codecs, type() or visit methods.
 */
public interface PlainTextContents extends ComponentContents {
    PlainTextContents EMPTY = new LiteralContents("");

    String text();

    static PlainTextContents create(String text) {
        return text.isEmpty() ? EMPTY : new LiteralContents(text);
    }

    record LiteralContents(String text) implements PlainTextContents {
        @Override
        public String getText() {
            return text;
        }

        @Override
        public String toString() {
            return "literal{" + text + "}";
        }
    }
}
