// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.state.properties.WoodType: only the name, for the sign used; not part of the mod.
package net.minecraft.world.level.block.state.properties;

public record WoodType(String name) {
    public static final WoodType OAK = new WoodType("oak");
    public static final WoodType WARPED = new WoodType("warped");
}
