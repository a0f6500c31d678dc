// Stand-in for Minecraft 1.21.1's net.minecraft.world.effect.MobEffectCategory; not part of the mod.
package net.minecraft.world.effect;

public enum MobEffectCategory {
    BENEFICIAL
}
