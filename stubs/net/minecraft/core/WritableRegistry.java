// Stand-in for Minecraft 1.21.1's net.minecraft.core.WritableRegistry (registration info argument left out): not part of the mod.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface WritableRegistry<T> extends Registry<T> {
    Holder.Reference<T> register(ResourceKey<T> key, T value);
}
