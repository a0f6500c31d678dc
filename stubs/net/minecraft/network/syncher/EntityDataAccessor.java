// Stand-in for Minecraft 1.21.1's net.minecraft.network.syncher.EntityDataAccessor: only the members the mod calls; not part of the mod.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
