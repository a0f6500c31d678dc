// Stand-in for Minecraft 1.21.1's net.minecraft.world.DifficultyInstance: the difficulty at one place; not part of the mod.
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty base;

    public DifficultyInstance(Difficulty base) {
        this.base = base;
    }

    public Difficulty getDifficulty() {
        return base;
    }
}
