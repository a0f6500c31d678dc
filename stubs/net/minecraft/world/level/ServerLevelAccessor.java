// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.ServerLevelAccessor: the server level a spawning mob is
// finalized in; not part of the mod.
package net.minecraft.world.level;

public interface ServerLevelAccessor {
}
