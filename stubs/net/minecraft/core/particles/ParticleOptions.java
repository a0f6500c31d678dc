// Stand-in for Minecraft 1.21.1's net.minecraft.core.particles.ParticleOptions: not part of the mod.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
