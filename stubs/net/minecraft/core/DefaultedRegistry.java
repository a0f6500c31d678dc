// Stand-in for Minecraft 1.21.1's net.minecraft.core.DefaultedRegistry: not part of the mod.
package net.minecraft.core;

public interface DefaultedRegistry<T> extends Registry<T> {
}
