// Stand-in for Minecraft 1.21.1's net.minecraft.client.resources.sounds.SoundInstance: only the members the mod reads; not part of the mod.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public interface SoundInstance {
    ResourceLocation getLocation();

    SoundSource getSource();

    double getX();

    double getY();

    double getZ();
}
