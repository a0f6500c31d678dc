/*
 * Registers three sound events under the mod namespace through one shared private helper.
 */
package com.lorletia.blackfarshore.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class BFSounds {

    /**
     * SOUNDS must stay declared above the holder fields because their static initializers call the
     * helper, which uses it.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.SOUND_EVENT, "blackfarshore");

    public static final DeferredHolder<SoundEvent, SoundEvent> AMBIENT_BLACK_FAR_SHORE =
            register("ambient.black_far_shore");

    public static final DeferredHolder<SoundEvent, SoundEvent> METEOR_WHOOSH =
            register("meteor.whoosh");

    public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_BLACK_FAR_SHORE =
            register("music.black_far_shore");

    private BFSounds() {
    }

    /**
     * The helper uses the same path for the registry name and the event id, so "meteor.whoosh"
     * becomes blackfarshore:meteor.whoosh. Variable range makes hearing distance scale with the
     * volume a sound is played at.
     */
    private static DeferredHolder<SoundEvent, SoundEvent> register(String path) {
        return SOUNDS.register(path, () -> SoundEvent.createVariableRangeEvent(
                ResourceLocation.fromNamespaceAndPath("blackfarshore", path)));
    }

    public static void register(IEventBus modBus) {
        SOUNDS.register(modBus);
    }
}
