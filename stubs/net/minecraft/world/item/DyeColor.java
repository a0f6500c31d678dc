// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.DyeColor: not part of the mod.
package net.minecraft.world.item;

import net.minecraft.util.StringRepresentable;

/**
 * Holds only the serialized names; Minecraft's enum also carries ids and colours.
 */
public enum DyeColor implements StringRepresentable {
    WHITE("white"), ORANGE("orange"), MAGENTA("magenta"), LIGHT_BLUE("light_blue"), YELLOW("yellow"), LIME("lime"),
    PINK("pink"), GRAY("gray"), LIGHT_GRAY("light_gray"), CYAN("cyan"), PURPLE("purple"), BLUE("blue"),
    BROWN("brown"), GREEN("green"), RED("red"), BLACK("black");

    public static final StringRepresentable.EnumCodec<DyeColor> CODEC = StringRepresentable.fromEnum(DyeColor::values);

    private final String name;

    DyeColor(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
