// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.SpawnGroupData: what one spawn hands to the next of its group;
// not part of the mod.
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
