// Stand-in for Minecraft 1.21.1's net.minecraft.network.chat.ComponentContents: the own text of a component, before its siblings; not part of the mod.
package net.minecraft.network.chat;

public interface ComponentContents {
    // Plain text of these contents (the stand-in has no language files, so keys stand for their text).
    String getText();
}
