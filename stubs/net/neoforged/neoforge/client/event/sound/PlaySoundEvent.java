// Stand-in for NeoForge 21.1's net.neoforged.neoforge.client.event.sound.PlaySoundEvent: posted by the stand-in SoundManager before a sound plays; not part of the mod.
package net.neoforged.neoforge.client.event.sound;

import javax.annotation.Nullable;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.neoforged.bus.api.Event;

public class PlaySoundEvent extends Event {
    @Nullable
    private SoundInstance sound;

    public PlaySoundEvent(@Nullable SoundInstance sound) {
        this.sound = sound;
    }

    @Nullable
    public SoundInstance getSound() {
        return sound;
    }

    public void setSound(@Nullable SoundInstance newSound) {
        this.sound = newSound;
    }
}
