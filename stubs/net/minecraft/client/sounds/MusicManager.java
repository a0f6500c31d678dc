// Stand-in for Minecraft 1.21.1's net.minecraft.client.sounds.MusicManager: the current background track; not part of the mod.
package net.minecraft.client.sounds;

import javax.annotation.Nullable;
import net.minecraft.client.resources.sounds.SoundInstance;

public class MusicManager {
    private final SoundManager soundManager;
    @Nullable
    private SoundInstance currentMusic;
    private int stopCount;

    public MusicManager(SoundManager soundManager) {
        this.soundManager = soundManager;
    }

    // Host: start a background track (vanilla picks one by situation; the host names it).
    public void startPlaying(SoundInstance music) {
        if (currentMusic != null) {
            soundManager.stop(currentMusic);
        }
        currentMusic = music;
        soundManager.play(music);
    }

    public void stopPlaying() {
        stopCount++;
        if (currentMusic != null) {
            soundManager.stop(currentMusic);
            currentMusic = null;
        }
    }

    // Host: how many times stopPlaying ran.
    public int getStopCount() {
        return stopCount;
    }
}
