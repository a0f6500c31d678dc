// Stand-in for Minecraft 1.21.1's net.minecraft.core.RegistryAccess: only the members the mod and host use; not part of the mod.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    // Host: the access handed to codecs and payload buffers; the stand-in codecs look nothing up through it.
    static Frozen fromRegistryOfRegistries(Registry<? extends Registry<?>> registries) {
        return new Frozen() {
        };
    }

    interface Frozen extends RegistryAccess {
    }
}
