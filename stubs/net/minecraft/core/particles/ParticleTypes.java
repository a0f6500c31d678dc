// Stand-in for Minecraft 1.21.1's net.minecraft.core.particles.ParticleTypes: only the constants the mod uses; not part of the mod.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class ParticleTypes {
    public static final SimpleParticleType CRIT = register("crit");
    public static final SimpleParticleType DUST_PLUME = register("dust_plume");
    public static final SimpleParticleType ELECTRIC_SPARK = register("electric_spark");
    public static final SimpleParticleType END_ROD = register("end_rod");
    public static final SimpleParticleType FLAME = register("flame");
    public static final SimpleParticleType FLASH = register("flash");
    public static final SimpleParticleType HEART = register("heart");
    public static final SimpleParticleType PORTAL = register("portal");
    public static final SimpleParticleType REVERSE_PORTAL = register("reverse_portal");
    public static final SimpleParticleType SONIC_BOOM = register("sonic_boom");
    public static final SimpleParticleType SOUL_FIRE_FLAME = register("soul_fire_flame");

    private ParticleTypes() {
    }

    private static SimpleParticleType register(String name) {
        // The particle types made here take no override-limiter flag, unlike Minecraft's
        // SimpleParticleType, whose constructor receives one per constant.
        return Registry.register(BuiltInRegistries.PARTICLE_TYPE, ResourceLocation.withDefaultNamespace(name),
                new SimpleParticleType());
    }
}
