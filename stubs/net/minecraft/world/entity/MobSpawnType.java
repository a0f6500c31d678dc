// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.MobSpawnType: how a mob came into the world; not part of the mod.
package net.minecraft.world.entity;

public enum MobSpawnType {
    MOB_SUMMONED
}
