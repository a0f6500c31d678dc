// Stand-in for Minecraft 1.21.1's net.minecraft.world.damagesource.DamageType: only what the mod needs; not part of the mod.
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
}
