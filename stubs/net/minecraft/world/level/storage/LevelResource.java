// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.storage.LevelResource: a path inside the world folder; not part of the mod.
package net.minecraft.world.level.storage;

public final class LevelResource {
    public static final LevelResource ROOT = new LevelResource(".");

    private final String id;

    private LevelResource(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
