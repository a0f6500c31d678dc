// Stand-in for Minecraft 1.21.1's net.minecraft.world.effect.MobEffect: a type of effect; not part of the mod.
package net.minecraft.world.effect;

public class MobEffect {
    protected MobEffect(MobEffectCategory category, int color) {
    }
}
