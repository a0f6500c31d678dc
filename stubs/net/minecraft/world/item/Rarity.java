// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.Rarity: not part of the mod.
package net.minecraft.world.item;

import net.minecraft.util.StringRepresentable;

public enum Rarity implements StringRepresentable {
    EPIC("epic");

    private final String name;

    Rarity(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
