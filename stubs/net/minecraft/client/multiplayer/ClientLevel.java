// Stand-in for Minecraft 1.21.1's net.minecraft.client.multiplayer.ClientLevel: the client's copy of a level; not part of the mod.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension, int minBuildHeight, int height, int groundTopY) {
        super(dimension, true, minBuildHeight, height, groundTopY);
    }

    public Iterable<Entity> entitiesForRendering() {
        return getAllEntities();
    }

    public void setGameTime(long time) {
        this.gameTime = time;
    }

    // Recorded by Level, then handed to the client's sound manager, as the client does.
    @Override
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume,
                               float pitch, boolean distanceDelay) {
        super.playLocalSound(x, y, z, sound, source, volume, pitch, distanceDelay);
        Minecraft.getInstance().getSoundManager()
                .play(new SimpleSoundInstance(sound, source, volume, pitch, random, x, y, z));
    }
}
