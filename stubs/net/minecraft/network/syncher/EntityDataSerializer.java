// Stand-in for Minecraft 1.21.1's net.minecraft.network.syncher.EntityDataSerializer: only what the mod needs; not part of the mod.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
