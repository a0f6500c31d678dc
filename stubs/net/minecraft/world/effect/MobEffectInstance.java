// Stand-in for Minecraft 1.21.1's net.minecraft.world.effect.MobEffectInstance: an effect counting down its duration; not part of the mod.
package net.minecraft.world.effect;

public class MobEffectInstance {
    public static final int INFINITE_DURATION = -1;

    private int duration;

    public boolean isInfiniteDuration() {
        return duration == INFINITE_DURATION;
    }

    // Counts one tick down; returns whether the effect is still active.
    public boolean tick() {
        if (isInfiniteDuration()) {
            return true;
        }
        if (duration > 0) {
            duration--;
        }
        return duration > 0;
    }
}
