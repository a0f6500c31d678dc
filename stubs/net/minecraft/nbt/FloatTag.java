// Stand-in for Minecraft 1.21.1's net.minecraft.nbt.FloatTag: not part of the mod.
package net.minecraft.nbt;

public final class FloatTag extends NumericTag {
    private final float data;

    private FloatTag(float data) {
        this.data = data;
    }

    public static FloatTag valueOf(float data) {
        return new FloatTag(data);
    }

    @Override
    public byte getId() {
        return TAG_FLOAT;
    }

    /**
     * Int reads truncate; Minecraft floors, -1.5 to -2.
     */
    @Override
    public Number getAsNumber() {
        return data;
    }

    @Override
    public String toString() {
        return data + "f";
    }
}
