// Stand-in for Minecraft 1.21.1's net.minecraft.client.sounds.SoundManager: posts PlaySoundEvent, then keeps what it plays; no audio; not part of the mod.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;
import net.neoforged.neoforge.common.NeoForge;

public class SoundManager {
    private final List<SoundInstance> played = new ArrayList<>();
    private final List<SoundInstance> active = new ArrayList<>();
    private final List<SoundInstance> stopped = new ArrayList<>();

    public void play(SoundInstance sound) {
        PlaySoundEvent event = new PlaySoundEvent(sound);
        NeoForge.EVENT_BUS.post(event);
        SoundInstance toPlay = event.getSound();
        if (toPlay == null) {
            return;
        }
        played.add(toPlay);
        active.add(toPlay);
    }

    public void stop(SoundInstance sound) {
        if (removeSame(active, sound)) {
            stopped.add(sound);
        }
    }

    public boolean isActive(SoundInstance sound) {
        for (SoundInstance s : active) {
            if (s == sound) {
                return true;
            }
        }
        return false;
    }

    // Host: the sound ends on its own (the track ran out).
    public void finish(SoundInstance sound) {
        removeSame(active, sound);
    }

    // Host: every sound that started, in order.
    public List<SoundInstance> getPlayed() {
        return Collections.unmodifiableList(played);
    }

    // Host: the sounds stopped through stop(...), in order.
    public List<SoundInstance> getStopped() {
        return Collections.unmodifiableList(stopped);
    }

    private static boolean removeSame(List<SoundInstance> list, SoundInstance sound) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == sound) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }
}
