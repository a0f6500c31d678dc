// Stand-in for Minecraft 1.21.1's net.minecraft.nbt.EndTag: the empty tag; not part of the mod.
package net.minecraft.nbt;

public final class EndTag implements Tag {
    public static final EndTag INSTANCE = new EndTag();

    private EndTag() {
    }

    @Override
    public byte getId() {
        return TAG_END;
    }

    @Override
    public String toString() {
        return "END";
    }
}
