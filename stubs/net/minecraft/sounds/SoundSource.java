// Stand-in for Minecraft 1.21.1's net.minecraft.sounds.SoundSource: not part of the mod.
package net.minecraft.sounds;

public enum SoundSource {
    MUSIC,
    WEATHER,
    BLOCKS,
    HOSTILE,
    NEUTRAL,
    PLAYERS,
    AMBIENT
}
