// Stand-in for Minecraft 1.21.1's net.minecraft.nbt.StringTag: not part of the mod.
package net.minecraft.nbt;

public final class StringTag implements Tag {
    private final String data;

    /**
     * Null is accepted here; Minecraft rejects it.
     */
    private StringTag(String data) {
        this.data = data;
    }

    public static StringTag valueOf(String data) {
        return new StringTag(data);
    }

    @Override
    public byte getId() {
        return TAG_STRING;
    }

    @Override
    public String getAsString() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StringTag t && data.equals(t.data);
    }

    @Override
    public int hashCode() {
        return data.hashCode();
    }

    @Override
    public String toString() {
        // Always double quotes; Minecraft may choose single ones.
        return '"' + data.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
