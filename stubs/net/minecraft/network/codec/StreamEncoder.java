// Stand-in for Minecraft 1.21.1's net.minecraft.network.codec.StreamEncoder: not part of the mod.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamEncoder<O, T> {
    void encode(O out, T value);
}
