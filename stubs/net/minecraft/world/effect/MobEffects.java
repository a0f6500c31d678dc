// Stand-in for Minecraft 1.21.1's net.minecraft.world.effect.MobEffects: only the effects the mod names, registered in BuiltInRegistries.MOB_EFFECT; not part of the mod.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class MobEffects {
    public static final Holder<MobEffect> INVISIBILITY =
            register("invisibility", new MobEffect(MobEffectCategory.BENEFICIAL, 0xF6F6F6));

    private static Holder<MobEffect> register(String name, MobEffect effect) {
        return Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT, ResourceLocation.withDefaultNamespace(name), effect);
    }
}
