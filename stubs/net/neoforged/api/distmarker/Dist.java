// Stand-in for NeoForge's net.neoforged.api.distmarker.Dist: only the members the mod calls; not part of the mod.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER;

    public boolean isClient() {
        return this == CLIENT;
    }
}
